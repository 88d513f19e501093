/*
 * Declares a public interface with no members.
 */
package com.rallemex.xul.model;

public interface XULConstants
{
}
