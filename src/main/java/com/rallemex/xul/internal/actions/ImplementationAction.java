package com.rallemex.xul.internal.actions;

import com.rallemex.xul.internal.editors.XULEditor;

import org.eclipse.ui.texteditor.TextEditorAction;

public class ImplementationAction extends TextEditorAction
{
	public ImplementationAction(XULEditor editor)
	{
		super(null, null, editor);
	}
}
