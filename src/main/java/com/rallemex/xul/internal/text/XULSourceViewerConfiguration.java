/*
 * Builds the XUL editor's source viewer setup, replacing the completion processor in the
 * JavaScript-capable case with an XULCompletionProcessor tied to the editor's lexer context.
 */
package com.rallemex.xul.internal.text;

import com.rallemex.js.model.ILexerContext;
import com.rallemex.mime.editors.MIMETextEditor;
import com.rallemex.mime.text.MIMESourceViewerConfiguration;
import com.rallemex.ui.text.IColorManager;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.editors.XMLEditor;
import com.rallemex.xml.internal.text.XMLCompletionProcessor;

import org.eclipse.jface.preference.IPreferenceStore;

public class XULSourceViewerConfiguration extends MIMESourceViewerConfiguration {
	
	public XULSourceViewerConfiguration(MIMETextEditor editor, IColorManager manager, IPreferenceStore preferenceStore, String colorKey) {
		super(editor, manager, preferenceStore, colorKey);
	}
	protected XMLCompletionProcessor createCompletionProcessor(XMLModel model, boolean isJS) {
		if (isJS) {
			// The lexer context comes from the editor's adapter; when either is missing the
			// processor still works, but event attributes get no JavaScript completion.
			XULCompletionProcessor processor = new XULCompletionProcessor(model);
			XMLEditor editor = getEditor();
			if (editor != null) {
				ILexerContext lexerContext = editor.getAdapter(ILexerContext.class);
				if (lexerContext != null) {
					processor.setContext(lexerContext);
				}
			}
			return processor;
		}
		// Other cases keep the inherited MIME processor.
		return super.createCompletionProcessor(model, isJS);
	}
	
}
