// Stand-in for the maker's com.rallemex.ui plug-in: what an editor kind shares among its editors.
package com.rallemex.ui.text;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.editors.text.EditorsUI;

public class TextTools
{
	private IColorManager fColorManager;

	public TextTools(IPreferenceStore preferenceStore)
	{
	}

	/** Colours shared with the other text editors. */
	public IColorManager getColorManager()
	{
		if (fColorManager == null)
		{
			final ISharedTextColors colors = EditorsUI.getSharedTextColors();
			fColorManager = new IColorManager() {
				public Color getColor(RGB rgb)
				{
					return colors.getColor(rgb);
				}

				public void dispose()
				{
				}
			};
		}
		return fColorManager;
	}
}
