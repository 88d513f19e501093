// Stand-in for the maker's com.rallemex.ui plug-in: the colours an editor's text is drawn in.
package com.rallemex.ui.text;

import org.eclipse.jface.text.source.ISharedTextColors;

public interface IColorManager extends ISharedTextColors
{
}
