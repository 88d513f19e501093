// Stand-in for the maker's com.rallemex.xpc plug-in: Mozilla 1.5's type library, a small table of real interfaces.
package com.rallemex.xpc.model;

import com.rallemex.js.model.JSObject;

public class Typelib15 extends Typelib
{
	private static Typelib15 fgInstance;

	/** Interfaces of Mozilla 1.5, one a line: "name[:base] method(arg,...) attribute:type ..." (constants as attributes). */
	private static final String[] INTERFACES = {
		"nsISupports QueryInterface(uuid)",
		"nsIObserver:nsISupports observe(aSubject,aTopic,aData)",
		"nsIDOMEventListener:nsISupports handleEvent(event)",
		"nsITimerCallback:nsISupports notify(timer)",
		"nsITimer:nsISupports init(aObserver,aDelay,aType) initWithCallback(aCallback,aDelay,aType) cancel()"
			+ " delay:PRUint32 type:PRUint32 callback:nsITimerCallback"
			+ " TYPE_ONE_SHOT:PRInt16 TYPE_REPEATING_SLACK:PRInt16 TYPE_REPEATING_PRECISE:PRInt16",
		"nsIWebProgressListener:nsISupports onStateChange(aWebProgress,aRequest,aStateFlags,aStatus)"
			+ " onProgressChange(aWebProgress,aRequest,aCurSelfProgress,aMaxSelfProgress,aCurTotalProgress,aMaxTotalProgress)"
			+ " onLocationChange(aWebProgress,aRequest,aLocation) onStatusChange(aWebProgress,aRequest,aStatus,aMessage)"
			+ " onSecurityChange(aWebProgress,aRequest,aState) STATE_START:PRUint32 STATE_STOP:PRUint32"
			+ " STATE_IS_REQUEST:PRUint32 STATE_IS_DOCUMENT:PRUint32 STATE_IS_NETWORK:PRUint32 STATE_IS_WINDOW:PRUint32",
		"nsIObserverService:nsISupports addObserver(anObserver,aTopic,ownsWeak) removeObserver(anObserver,aTopic)"
			+ " notifyObservers(aSubject,aTopic,someData) enumerateObservers(aTopic)",
		"nsIPrefBranch:nsISupports root:string getBoolPref(aPrefName) setBoolPref(aPrefName,aValue) getCharPref(aPrefName)"
			+ " setCharPref(aPrefName,aValue) getIntPref(aPrefName) setIntPref(aPrefName,aValue) clearUserPref(aPrefName)",
		"nsIFile:nsISupports leafName:AString path:AString parent:nsIFile append(node) exists() isDirectory() remove(recursive)",
		"nsIWindowMediator:nsISupports getEnumerator(aWindowType) getMostRecentWindow(aWindowType)",
		"nsIStringBundle:nsISupports GetStringFromName(aName) formatStringFromName(aName,params,length)",
	};

	/** The script side of XUL: the window (the global object) and the DOM classes of XUL documents. */
	private static final String[] CLASSES = {
		"Window window:Window document:XULDocument opener:Window parent:Window top:Window Components:nsIXPCComponents"
			+ " alert(message) confirm(message) prompt(message,value) setTimeout(func,delay) setInterval(func,delay)"
			+ " clearTimeout(id) clearInterval(id) dump(text) open(url,name,features) openDialog(url,name,features) close()",
		"XULDocument documentElement:XULElement title:DOMString popupNode:XULElement tooltipNode:XULElement"
			+ " commandDispatcher:nsIDOMXULCommandDispatcher location:Location width:long height:long"
			+ " getElementById(id) getElementsByTagName(name) getElementsByAttribute(name,value) createElement(tagName)"
			+ " createTextNode(data) createEvent(eventType) persist(id,attr) loadOverlay(url,observer)"
			+ " addBroadcastListenerFor(broadcaster,observer,attr) removeBroadcastListenerFor(broadcaster,observer,attr)"
			+ " addEventListener(type,listener,useCapture) removeEventListener(type,listener,useCapture)",
		"XULElement id:DOMString className:DOMString align:DOMString dir:DOMString orient:DOMString pack:DOMString"
			+ " flex:DOMString hidden:boolean collapsed:boolean disabled:boolean label:DOMString tooltipText:DOMString"
			+ " statusText:DOMString tagName:DOMString localName:DOMString nodeName:DOMString nodeType:short"
			+ " firstChild:XULElement lastChild:XULElement parentNode:XULElement nextSibling:XULElement"
			+ " previousSibling:XULElement childNodes:NodeList attributes:NamedNodeMap ownerDocument:XULDocument"
			+ " boxObject:nsIBoxObject controllers:nsIControllers getAttribute(name) setAttribute(name,value)"
			+ " removeAttribute(name) hasAttribute(name) getElementsByTagName(name) getElementsByAttribute(name,value)"
			+ " appendChild(child) removeChild(child) insertBefore(newChild,refChild) replaceChild(newChild,oldChild)"
			+ " cloneNode(deep) hasChildNodes() focus() blur() click() doCommand()"
			+ " addEventListener(type,listener,useCapture) removeEventListener(type,listener,useCapture) dispatchEvent(evt)",
	};

	private Typelib15()
	{
		super("mozilla1.5");
		// Only these rows are defined, a few of the interfaces Mozilla 1.5 has. XULDocument and
		// XULElement get no base type here, though in Mozilla they extend the DOM's Document and
		// Element. A name used only as an attribute's type, such as nsIXPCComponents, Location or
		// DOMString, has no row, so getType gives null for it. That attribute, window.Components
		// among them, then gets an object with no members.
		for (int i = 0; i < INTERFACES.length; i++)
			define(INTERFACES[i], true);
		for (int i = 0; i < CLASSES.length; i++)
			define(CLASSES[i], false);
	}

	public static synchronized Typelib15 getInstance()
	{
		if (fgInstance == null)
			fgInstance = new Typelib15();
		return fgInstance;
	}

	/** The global object is a window: its prototype holds the window's members; XULDocument and XULElement are its constructors. */
	protected void initGlobal(JSObject global)
	{
		global.setPrototype(getType("Window").getProperty("prototype"));
		global.setProperty("XULDocument", getType("XULDocument"));
		global.setProperty("XULElement", getType("XULElement"));
	}
}
