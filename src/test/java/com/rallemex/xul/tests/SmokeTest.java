package com.rallemex.xul.tests;

import static org.junit.Assert.assertNotNull;

import com.rallemex.xul.internal.XULPlugin;

import org.junit.Test;

public class SmokeTest
{
	@Test
	public void pluginStarts()
	{
		assertNotNull(XULPlugin.getDefault());
	}
}
