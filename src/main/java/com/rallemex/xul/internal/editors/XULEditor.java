/*
 * Provides a text editor for XUL documents on top of the MIME text editor, adding a quick outline
 * popup, a quick hierarchy popup and an implementation action. createSourceViewer builds and
 * installs both information presenters once the viewer exists. canDoOperation and doOperation
 * route operations 1 and 2 to those presenters, and dispose uninstalls them before the superclass
 * tears down. Both presenters use an XBLClassProvider, which hands the XML node at the caret to
 * the tree controls, and each control builds its own tree from that node. doSetInput runs after
 * the input is set: it builds the Typelib15 singleton when there is no model, or initializes the
 * model's JS context when there is one.
 */
package com.rallemex.xul.internal.editors;

import com.rallemex.js.model.Context;
import com.rallemex.mime.editors.MIMETextEditor;
import com.rallemex.mime.text.MIMEPartitions;
import com.rallemex.ui.text.TextTools;
import com.rallemex.xml.XMLModel;
import com.rallemex.xpc.model.Typelib15;
import com.rallemex.xul.internal.XULPlugin;
import com.rallemex.xul.internal.actions.ImplementationAction;
import com.rallemex.xul.internal.text.XBLClassProvider;
import com.rallemex.xul.internal.text.XBLHierarchyInformationControl;
import com.rallemex.xul.internal.text.XBLOutlineInformationControl;
import com.rallemex.xul.internal.text.XULSourceViewerConfiguration;
import com.rallemex.xul.model.XULModel;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.AbstractInformationControlManager;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.information.IInformationPresenter;
import org.eclipse.jface.text.information.InformationPresenter;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;

public class XULEditor extends MIMETextEditor {

	/**
	 * Created in createActions; editorContextMenuAboutToShow appends it to the menu, so the action
	 * must exist before the context menu is first shown.
	 */
	private ImplementationAction fImplAction;
	/**
	 * Null until createSourceViewer runs and null again after dispose; canDoOperation reports
	 * operation 1 as available only while this is set.
	 */
	private IInformationPresenter fOutlinePresenter;
	/**
	 * Same lifecycle as fOutlinePresenter, but it backs operation 2.
	 */
	private IInformationPresenter fHierarchyPresenter;

	public XULEditor() {
		super();
	}

	/**
	 * Comes from the plugin singleton, so every XUL editor shares the same text tools, including
	 * the color manager passed to the source viewer configuration.
	 */
	public TextTools getTextTools() {
		return XULPlugin.getDefault().getTextTools();
	}

	/**
	 * The presenters are detached while the viewer still exists. Clearing the fields makes
	 * canDoOperation return false for both popups afterwards.
	 */
	public void dispose() {
		if (fOutlinePresenter != null) {
			fOutlinePresenter.uninstall();
			fOutlinePresenter = null;
		}
		
		if (fHierarchyPresenter != null) {
			fHierarchyPresenter.uninstall();
			fHierarchyPresenter = null;
		}
		
		super.dispose();
	}

	protected XMLModel createModel() {
		// Supplies a XULModel, the model type that doSetInput later passes to XULModel.getContext
		// through getModel().
		return new XULModel();
	}

	protected void doSetInput(IEditorInput input) throws CoreException {
		// The model is read only after the superclass has processed the input, so getModel()
		// reflects the new input.
		super.doSetInput(input);
		
		XMLModel model = getModel();
		if (model == null) {
			// build typelib
			Typelib15.getInstance();
		} else {
			Context context = XULModel.getContext(model);
			if (context != null) {
				// A model may have no context, in which case nothing is initialized.
				context.initialize();
			}
		}
	}

	protected SourceViewerConfiguration createSourceViewerConfiguration(IPreferenceStore store) {
		// Uses the same document partitioning as the two presenters, so their provider lookups
		// match the viewer's partitions.
		return new XULSourceViewerConfiguration(this,
				getTextTools().getColorManager(),
				store, 
				getDocumentPartitioning());
	}

	protected ISourceViewer createSourceViewer(Composite parent, IVerticalRuler ruler, int styles) {
		ISourceViewer viewer = super.createSourceViewer(parent, ruler, styles);
		
		// The presenters need a finished viewer, so they are built only after the superclass
		// returns it. The null checks allow an override of the factory methods to return null,
		// which disables that popup.
		fOutlinePresenter = createOutlinePresenter(viewer);
		if (fOutlinePresenter != null) {
			fOutlinePresenter.install(viewer);
		}
		
		fHierarchyPresenter = createHierarchyPresenter(viewer);
		if (fHierarchyPresenter != null) {
			fHierarchyPresenter.install(viewer);
		}
		
		return viewer;
	}

	protected String[] collectContextMenuPreferencePages() {
		// Puts the template preference page first. For example, if the superclass returns 2 ids,
		// the result has 3 entries, with the template page at index 0 followed by the originals.
		String[] ids = super.collectContextMenuPreferencePages();
		String[] all= new String[ids.length + 1];
		all[0]= "com.rallemex.xul.pref.template";
		System.arraycopy(ids, 0, all, 1, ids.length);
		return all;
	}

	protected void createActions() {
		super.createActions();
		
		fImplAction = new ImplementationAction(this);
		setAction("ImplementationAction", fImplAction);
		// The action is registered under this key and marked state dependent, so the text editor
		// framework updates its enablement when the editor state changes.
		markAsStateDependentAction("ImplementationAction", true);
	}

	public void editorContextMenuAboutToShow(IMenuManager menu) {
		super.editorContextMenuAboutToShow(menu);
		
		// The action is appended each time the menu is about to show, into the group named
		// "group.edit".
		menu.appendToGroup("group.edit", fImplAction);
	}

	// operation 1 shows the quick outline, operation 2 the quick hierarchy
	protected boolean canDoOperation(int operation) {
		if (1 == operation) {
			return fOutlinePresenter != null;
		}
		
		if (2 == operation) {
			return fHierarchyPresenter != null;
		}
		
		// Any operation other than 1 and 2 goes to the superclass unchanged.
		return super.canDoOperation(operation);
	}

	protected void doOperation(int operation) {
		if (1 == operation) {
			if (fOutlinePresenter != null) {
				fOutlinePresenter.showInformation();
			}
			// Returns early even when the presenter is missing, so operations 1 and 2 never reach
			// the superclass.
			return;
		} 
		
		if (2 == operation) {
			if (fHierarchyPresenter != null) {
				fHierarchyPresenter.showInformation();
			}
			return;
		}
		
		super.doOperation(operation);
	}

	protected IInformationPresenter createOutlinePresenter(ISourceViewer viewer) {
		// The popup control is created lazily through this creator, with a resizable shell and a
		// scrollable tree.
		InformationPresenter presenter= new InformationPresenter(
				new IInformationControlCreator() {

					public IInformationControl createInformationControl(Shell shell) {
						return new XBLOutlineInformationControl(shell, 
								SWT.RESIZE, 
								SWT.H_SCROLL | SWT.V_SCROLL);
					}
					
				});
		
		presenter.setDocumentPartitioning(getDocumentPartitioning());
		// Anchoring globally places the popup relative to the editor as a whole, not next to the
		// caret.
		presenter.setAnchor(AbstractInformationControlManager.ANCHOR_GLOBAL);
		XBLClassProvider provider = new XBLClassProvider(this);
		String[] types = MIMEPartitions.TYPES;
		// One provider is registered for every MIME partition type, so the outline opens from any
		// partition of the document.
		for (int i = 0; i < types.length; i++)
			presenter.setInformationProvider(provider, types[i]);
		// Follows JFace's width and height (in characters) convention: a 50 by 20 size enforced as
		// a minimum, but not as a maximum.
		presenter.setSizeConstraints(50, 20, true, false);
		
		return presenter;
	}


	protected IInformationPresenter createHierarchyPresenter(ISourceViewer viewer) {
		// Set up the same way as the outline presenter; only the control class and the resulting
		// tree differ.
		InformationPresenter presenter= new InformationPresenter(
				new IInformationControlCreator() {

					public IInformationControl createInformationControl(Shell shell) {
						return new XBLHierarchyInformationControl(shell, 
								SWT.RESIZE, 
								SWT.H_SCROLL | SWT.V_SCROLL);
					}
					
				});
		
		presenter.setDocumentPartitioning(getDocumentPartitioning());
		presenter.setAnchor(AbstractInformationControlManager.ANCHOR_GLOBAL);
		XBLClassProvider provider = new XBLClassProvider(this);
		String[] types = MIMEPartitions.TYPES;
		for (int i = 0; i < types.length; i++)
			presenter.setInformationProvider(provider, types[i]);
		presenter.setSizeConstraints(50, 20, true, false);
		
		return presenter;
	}
	
}
