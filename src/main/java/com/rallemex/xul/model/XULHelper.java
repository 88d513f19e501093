/*
 * Maps fixed lists of XUL and XBL tag names and attribute names to numeric ids and back, and
 * pre-registers them with a Xerces symbol table. An id is the name's 1-based position in its
 * array, so the order of the arrays defines every id, including the numeric tag cases in the lexer
 * providers' switches. Lookups are case-sensitive. Unknown names give null or Integer.MIN_VALUE,
 * which matches no switch case.
 */
package com.rallemex.xul.model;

import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.util.SymbolTable;

public class XULHelper implements XULConstants {

	/**
	 * The 1-based index of each entry is its tag id: "action" is 1, "field" 29 and "setter" 84.
	 * Inserting or removing an entry shifts every later id and changes the meaning of numeric
	 * cases compared against getTagId.
	 */
	private static final String[] tags = { "action", "arrowscrollbox", "bbox",
			"binding", "bindings", "body", "box", "broadcaster",
			"broadcasterset", "browser", "button", "caption", "checkbox",
			"children", "colorpicker", "column", "columns", "command",
			"commandset", "conditions", "constructor", "content", "deck",
			"description", "destructor", "dialog", "dialogheader", "editor",
			"field", "getter", "grid", "grippy", "groupbox", "handler",
			"handlers", "hbox", "iframe", "image", "implementation", "key",
			"keyset", "label", "listbox", "listcell", "listcol", "listcols",
			"listhead", "listheader", "listitem", "member", "menu", "menubar",
			"menuitem", "menulist", "menupopup", "menuseparator", "method",
			"observes", "overlay", "page", "parameter", "popup", "popupset",
			"preference", "preferences", "prefpane", "prefwindow",
			"progressmeter", "property", "radio", "radiogroup", "resizer",
			"resources", "richlistbox", "richlistitem", "row", "rows", "rule",
			"script", "scrollbar", "scrollbox", "scrollcorner", "separator",
			"setter", "spacer", "splitter", "stack", "statusbar",
			"statusbarpanel", "stringbundle", "stringbundleset", "stylesheet",
			"tab", "tabbox", "tabbrowser", "tabpanel", "tabpanels", "tabs",
			"template", "textbox", "textnode", "titlebar", "toolbar",
			"toolbarbutton", "toolbargrippy", "toolbaritem", "toolbarpalette",
			"toolbarseparator", "toolbarset", "toolbarspacer", "toolbarspring",
			"toolbox", "tooltip", "tree", "treecell", "treechildren",
			"treecol", "treecols", "treeitem", "treerow", "treeseparator",
			"triple", "vbox", "window", "wizard", "wizardpage" };

	/**
	 * The 1-based index of each entry is its attribute id. Spellings that differ only in case,
	 * such as autoCheck and autocheck, are separate entries with separate ids.
	 */
	private static final String[] attrs = { "acceltext", "accessible",
			"accesskey", "action", "afterselected", "align", "allowevents",
			"allownegativeassertions", "alternatingbackground",
			"alwaysopenpopup", "attribute", "autoCheck", "autoFill",
			"autoFillAfterMatch", "autocheck", "autocompleteenabled",
			"autocompletepopup", "autocompletesearch",
			"autocompletesearchparam", "autoscroll", "beforeselected",
			"button", "buttonaccesskeyaccept", "buttonaccesskeycancel",
			"buttonaccesskeydisclosure", "buttonaccesskeyextra1",
			"buttonaccesskeyextra2", "buttonaccesskeyhelp", "buttonalign",
			"buttondir", "buttonlabelaccept", "buttonlabelcancel",
			"buttonlabeldisclosure", "buttonlabelextra1", "buttonlabelextra2",
			"buttonlabelhelp", "buttonorient", "buttonpack", "buttons",
			"charcode", "checkState", "checked", "class", "clickcount",
			"closebutton", "coalesceduplicatearcs", "collapse", "collapsed",
			"color", "cols", "command", "commandupdater",
			"completedefaultindex", "container", "containment",
			"contentcontextmenu", "contenttooltip", "context", "contextmenu",
			"control", "crop", "curpos", "current", "currentset",
			"customindex", "customizable", "cycler", "datasources", "default",
			"defaultButton", "defaultset", "description", "dir",
			"disableAutocomplete", "disableKeyNavigation",
			"disableautocomplete", "disableautoselect", "disableclose",
			"disabled", "disablehistory", "disablekeynavigation",
			"disablesecurity", "display", "dlgType", "dragging", "editable",
			"editortype", "element", "empty", "enableColumnDrag",
			"enablehistory", "equalsize", "event", "eventnode", "events",
			"extends", "first-tab", "firstpage", "fixed", "flags", "flex",
			"focused", "forceComplete", "forcecomplete", "grippyhidden",
			"grippytooltiptext", "group", "handleCtrlPageUpDown",
			"handleCtrlTab", "height", "helpURI", "hidden", "hidechrome",
			"hidecolumnpicker", "hideheader", "homepage", "icon", "id",
			"ignoreBlurWhileSearching", "ignorebluewhilesearching",
			"ignorecolumnpicker", "ignorekeys", "image", "implements",
			"includes", "increment", "inheritstyle", "inputtooltiptext",
			"insertafter", "insertbefore", "instantApply", "inverted",
			"iscontainer", "isempty", "key", "keycode", "keytext", "label",
			"last-tab", "lastSelected", "lastpage", "left", "linkedpanel",
			"maxheight", "maxlength", "maxpos", "maxrows", "maxwidth",
			"member", "menu", "menuactive", "minResultsForPopup", "minheight",
			"minresultsforpopup", "minwidth", "mode", "modifiers",
			"mousethrough", "multiline", "name", "next", "noautohide",
			"nomatch", "observes", "onbeforeaccept", "onbookmarkgroup",
			"onchange", "onclosetab", "oncommand", "oncommandupdate",
			"ondialogaccept", "ondialogcancel", "ondialogclosure",
			"ondialoghelp", "onerror", "onerrorcommand", "onget", "oninput",
			"onload", "onnewtab", "onpageadvanced", "onpagehide",
			"onpagerewound", "onpageshow", "onpanelload", "onpopuphidden",
			"onpopuphiding", "onpopupshowing", "onpopupshown",
			"onsearchcomplete", "onselect", "onset", "ontextcommand",
			"ontextentered", "ontextrevert", "ontextreverted", "onwizardback",
			"onwizardcancel", "onwizardfinish", "onwizardnext", "open",
			"ordinal", "orient", "pack", "pageid", "pageincrement", "pagestep",
			"parent", "parsetype", "persist", "phase", "pickertooltiptext",
			"popup", "position", "preference", "preference-editable",
			"preventdefault", "primary", "properties", "readonly", "ref",
			"removeelement", "resizeafter", "resizebefore", "rows", "screenX",
			"screenY", "searchSessions", "selected", "selectedIndex",
			"seltype", "setfocus", "showCommentColumn", "showcommentcolumn",
			"showpopup", "size", "sizemode", "sizetopopup", "sort",
			"sortActive", "sortDirection", "sortResource", "sortResource2",
			"src", "state", "statedatasource", "statusbar", "statustext",
			"style", "substate", "suppressonselect", "tabindex",
			"tabscrolling", "targets", "template", "timeout", "title",
			"toolbarname", "tooltip", "tooltiptext", "tooltiptextnew", "top",
			"type", "uri", "userAction", "validate", "value", "wait-cursor",
			"width", "windowtype", "wrap" };

	/**
	 * Declared after the arrays because static fields initialize in textual order and the capacity
	 * reads tags.length; the static block below runs after both maps exist.
	 */
	private static Map tagMap = new HashMap(XULHelper.tags.length);

	private static Map attrMap = new HashMap(XULHelper.attrs.length);

	static {
		// Stores i + 1 so that ids start at 1; zero and negative values never denote a name.
		for (int i = 0; i < XULHelper.tags.length; ++i) {
			tagMap.put(XULHelper.tags[i], new Integer(i + 1));
		}
		for (int i = 0; i < XULHelper.attrs.length; ++i) {
			attrMap.put(XULHelper.attrs[i], new Integer(i + 1));
		}
	}

	/**
	 * A null or unlisted name gives null.
	 */
	public static Integer getTagID(String tag) {
		return tag == null ? null : (Integer) tagMap.get(tag);
	}

	public static int getTagId(String tag) {
		Integer id = getTagID(tag);
		// Integer.MIN_VALUE marks an unknown name so that callers can switch on a primitive
		// without a null check: getTagId("label") is 42, while getTagId("Label") is MIN_VALUE.
		return id == null ? Integer.MIN_VALUE : id.intValue();
	}

	/**
	 * Finds the name of a XUL tag according to its ID.
	 * 
	 * @param tagID
	 *            the XUL tag ID
	 * @return the associated tag name
	 */
	public static String getTagName(int tagID) {
		// Inverse of getTagId: id 29 returns tags[28], "field", while 0 or any id above the array
		// length returns null.
		if (tagID > 0 && tagID <= XULHelper.tags.length) {
			return XULHelper.tags[tagID - 1];
		}
		return null;
	}

	/**
	 * Same lookup as getTagID, against the attribute map; a null or unlisted name gives null.
	 */
	public static Integer getAttrID(String attr) {
		if (attr == null) {
			return null;
		}
		return (Integer) attrMap.get(attr);
	}

	public static int getAttrId(String attr) {
		Integer id = getAttrID(attr);
		// Unknown attribute names give Integer.MIN_VALUE, as getTagId does for tags.
		return id == null ? Integer.MIN_VALUE : id.intValue();
	}

	/**
	 * Finds the name of a XUL attribute according to its ID.
	 * 
	 * @param attrID
	 *            the XUL attribute ID
	 * @return the associated attribute name
	 */
	public static String getAttrName(int attrID) {
		// Ids outside 1 to attrs.length return null instead of raising an index error.
		if (attrID > 0 && attrID <= XULHelper.attrs.length) {
			return XULHelper.attrs[attrID - 1];
		}
		return null;
	}

	public static boolean isEventAttribute(String name) {
		// Any name longer than two characters that starts with "on" counts, so "onload" and
		// "oncommand" qualify but "on" alone does not. The check is case-sensitive, and name must
		// not be null.
		return name.length() > 2 && name.startsWith("on");
	}

	public static void initSymbolTable(SymbolTable symbolTable) {
		// The XBL, XHTML and XUL namespace URIs and the html, xbl and xul prefixes are added
		// first, followed by every tag and attribute name listed above.
		symbolTable.addSymbol("http://www.mozilla.org/xbl");
		symbolTable.addSymbol("http://www.w3.org/1999/xhtml");
		symbolTable
				.addSymbol("http://www.mozilla.org/keymaster/gatekeeper/there.is.only.xul");
		symbolTable.addSymbol("html");
		symbolTable.addSymbol("xbl");
		symbolTable.addSymbol("xul");

		// Names that appear in both arrays, such as action, are added once from each loop.
		for (int i = 0; i < XULHelper.tags.length; ++i) {
			symbolTable.addSymbol(XULHelper.tags[i]);
		}
		for (int i = 0; i < XULHelper.attrs.length; ++i) {
			symbolTable.addSymbol(XULHelper.attrs[i]);
		}
	}

}
