// Stand-in for the maker's com.rallemex.mime plug-in: colours, partitions and content assist of the MIME editor.
package com.rallemex.mime.text;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.js.internal.text.JSCompletionCollector;
import com.rallemex.js.model.ILexerContext;
import com.rallemex.js.model.ILexerProvider;
import com.rallemex.js.parser.CompletionEngine;
import com.rallemex.mime.editors.MIMETextEditor;
import com.rallemex.ui.text.IColorManager;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.editors.XMLEditor;
import com.rallemex.xml.internal.text.XMLCompletionProcessor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

public class MIMESourceViewerConfiguration extends TextSourceViewerConfiguration
{
	private MIMETextEditor fEditor;
	private IColorManager fColorManager;
	private String fPartitioning;

	public MIMESourceViewerConfiguration(MIMETextEditor editor, IColorManager manager, IPreferenceStore preferenceStore, String partitioning)
	{
		super(preferenceStore);
		fEditor = editor;
		fColorManager = manager;
		fPartitioning = partitioning;
	}

	public XMLEditor getEditor()
	{
		return fEditor;
	}

	/** The processor for markup partitions; isJS when the markup may hold script. */
	protected XMLCompletionProcessor createCompletionProcessor(XMLModel model, boolean isJS)
	{
		return new XMLCompletionProcessor(model);
	}

	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer)
	{
		return fPartitioning;
	}

	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer)
	{
		return MIMEPartitions.TYPES;
	}

	/** Colours each partition type as a whole: text black, tags, comments and script each in their colour. */
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer)
	{
		PresentationReconciler reconciler = new PresentationReconciler();
		reconciler.setDocumentPartitioning(fPartitioning);
		setColor(reconciler, IDocument.DEFAULT_CONTENT_TYPE, new RGB(0, 0, 0));
		setColor(reconciler, MIMEPartitions.TAG, new RGB(0, 0, 160));
		setColor(reconciler, MIMEPartitions.COMMENT, new RGB(63, 95, 191));
		setColor(reconciler, MIMEPartitions.SCRIPT, new RGB(127, 0, 85));
		return reconciler;
	}

	private void setColor(PresentationReconciler reconciler, String contentType, RGB rgb)
	{
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setDefaultReturnToken(new Token(new TextAttribute(fColorManager.getColor(rgb))));
		DefaultDamagerRepairer damagerRepairer = new DefaultDamagerRepairer(scanner);
		reconciler.setDamager(damagerRepairer, contentType);
		reconciler.setRepairer(damagerRepairer, contentType);
	}

	/** JavaScript completion in script, else markup completion from createCompletionProcessor. */
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer)
	{
		ContentAssistant assistant = new ContentAssistant();
		assistant.setDocumentPartitioning(fPartitioning);
		// the editor has its model once its input is set, which is before its viewer is configured
		final XMLCompletionProcessor markup = createCompletionProcessor(getEditor().getModel(), true);
		assistant.setContentAssistProcessor(markup, MIMEPartitions.TAG);
		assistant.setContentAssistProcessor(markup, MIMEPartitions.COMMENT);
		// in script, and in text that the model finds to be script (a caret at the end of script content, before its end tag)
		IContentAssistProcessor script = new XMLCompletionProcessor(getEditor().getModel()) {
			public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset)
			{
				ILexerContext context = getEditor().getAdapter(ILexerContext.class);
				ILexerProvider provider = context == null ? null : context.getLexerProvider(offset);
				BufferedScanner scanner = provider == null ? null : provider.getLexer();
				if (scanner == null)
					return markup.computeCompletionProposals(viewer, offset);
				JSCompletionCollector collector = new JSCompletionCollector(offset, identifierLength(viewer.getDocument(), offset));
				CompletionEngine engine = new CompletionEngine(provider);
				engine.setLexer(scanner);
				engine.codeComplete(collector, offset);
				return collector.getCompletionProposals();
			}
		};
		assistant.setContentAssistProcessor(script, IDocument.DEFAULT_CONTENT_TYPE);
		assistant.setContentAssistProcessor(script, MIMEPartitions.SCRIPT);
		assistant.enableAutoActivation(false);
		assistant.enableAutoInsert(false);
		assistant.setInformationControlCreator(getInformationControlCreator(sourceViewer));
		return assistant;
	}

	/** The number of identifier characters at offset. */
	private static int identifierLength(IDocument document, int offset)
	{
		int end = offset;
		try
		{
			while (end < document.getLength() && Character.isJavaIdentifierPart(document.getChar(end)))
				end++;
		}
		catch (BadLocationException e)
		{
		}
		return end - offset;
	}
}
