/*
 * Supplies attribute-value completion for XUL documents on top of the XML completion processor.
 * getAttributeValueProposals picks a source in a fixed order. First comes a value list loaded once
 * from the bundle's config/attrs.txt, then interface names from a Typelib context for
 * "implements", then entity names from chrome locale DTDs when the value follows '&', then
 * JavaScript completion for event attributes when a lexer context was set, and last the
 * superclass. The attribute table gAttrs is static and shared by every instance. setContext must
 * run before completion, or event attributes fall through to the superclass.
 */
package com.rallemex.xul.internal.text;

import com.rallemex.as.internal.compiler.parser.BufferedScanner;
import com.rallemex.buffer.IBuffer;
import com.rallemex.dtd.model.EntityManager;
import com.rallemex.js.internal.JSImages;
import com.rallemex.js.internal.text.JSCompletionCollector;
import com.rallemex.js.model.Context;
import com.rallemex.js.model.ILexerContext;
import com.rallemex.js.model.ILexerProvider;
import com.rallemex.js.parser.CompletionEngine;
import com.rallemex.util.Debug;
import com.rallemex.util.StringUtils;
import com.rallemex.xml.DTD;
import com.rallemex.xml.XMLDocType;
import com.rallemex.xml.XMLDocument;
import com.rallemex.xml.XMLModel;
import com.rallemex.xml.XMLUtils;
import com.rallemex.xml.internal.text.XMLCompletionProcessor;
import com.rallemex.xml.internal.text.XMLCompletionProposal;
import com.rallemex.xpc.model.Typelib;
import com.rallemex.xul.internal.XULPlugin;
import com.rallemex.xul.model.XULHelper;
import com.rallemex.xul.model.XULModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.swt.graphics.Image;

public class XULCompletionProcessor extends XMLCompletionProcessor {

	/**
	 * Looked up under the bundle's "config" folder by getAttrValues.
	 */
	private static final String ATTR_LIST = "attrs.txt";

	private ILexerContext fContext;

	/**
	 * Maps an attribute local name to its sorted values; stays null until the first getAttrValues
	 * call and is never replaced afterwards, so a missing or unreadable file leaves it empty for
	 * good.
	 */
	private static Map gAttrs;

	/*
	 * Lazily loads the attribute value lists: a line starting with '#' names
	 * an attribute, the following non-empty lines are its values.
	 */
	protected static String[] getAttrValues(String attributeName) {
		if (gAttrs == null) {
			// Assigned before reading so that a failed read still leaves a map and the file is not
			// opened again on later lookups.
			gAttrs = new HashMap();
			URL url = FileLocator.find(XULPlugin.getDefault().getBundle(), new Path("config").append(ATTR_LIST), null);
			if (url != null) {
				BufferedReader reader = null;
				try {
					InputStream is = url.openStream();
					if (is != null) {
						String lastName = null;
						String line;
						String trim;
						List data = new ArrayList();
						reader = new BufferedReader(new InputStreamReader(is)); 
						while ((line = reader.readLine()) != null) {
							trim = line.trim();
							if (trim.length() > 0) {
								if (trim.charAt(0) == '#') {
									// A new '#' header closes the previous block: lines "#flex",
									// "1", "0", "#x" store flex as {"0", "1"}. Values seen before
									// any header (lastName null) are dropped, a header with no
									// values gets no entry, and a repeated header replaces the
									// earlier entry.
									if (data.size() > 0) {
										if ( lastName != null ) {
											String[] attrs = new String[data.size()];
 											data.toArray(attrs);
 											Arrays.sort(attrs);
 											gAttrs.put(lastName, attrs);
										}
										data.clear();
									} 
									// Only the '#' is cut, so a header written "# foo" yields the
									// key " foo" with its leading space.
									lastName = trim.substring(1);
								}
								else  {
									data.add(trim);
								}
							}  
						}		
						// The loop only flushes on a header, so the last block is stored here.
						if (data.size() > 0) {
							if ( lastName != null) {
								String[] attrs = new String[data.size()];
								data.toArray(attrs);
								Arrays.sort(attrs);
								gAttrs.put(lastName, attrs);
							}
							data.clear();	
						}
					}
				}
				catch (IOException e) {
					Debug.debug(e);
				}
				finally {
					if (reader != null) {
						try {
							reader.close();
						}
						catch (IOException e) {
							Debug.warn(e);
						}
					}
				}
			}
		}
		// Null for any name not in the file, which sends the caller to the other proposal sources.
		return (String[]) gAttrs.get(attributeName);
	}
	
	public XULCompletionProcessor(XMLModel model) {
		super(model);
	}

	public void setContext(ILexerContext context) {
		fContext = context;
	}

	/**
	 * A listed value set for the attribute wins over every other source below.
	 */
	protected ICompletionProposal[] getAttributeValueProposals(char[] valuePrefix) {
		if (fAttr == null) {
			return EMPTY_PROPOSALS;
		}
		String localName = fAttr.getLocalName();
		String[] values = getAttrValues(localName);
		if (values == null) {
			if ("implements".equals(fAttr.getLocalName())) {
				return getImplements(valuePrefix);
			}
			// Position of the character just before the typed prefix: with fOffset 20 and prefix
			// "ab", index is 17 while "ab" sits at 18 and 19.
			int index = fOffset - valuePrefix.length -1;
			IBuffer buf = XMLUtils.getBuffer(fAttr);
			// Once '&' is found only entity names are offered, and an empty result is returned
			// instead of trying JavaScript or the superclass.
			if (buf != null && buf.get(index) == '&') {
				Collection dtds = getDTD(fAttr.getDocument());
            	if (dtds != null && dtds.size() > 0) {
            		Iterator it = dtds.iterator();
            		List proposals = new ArrayList();
            		while (it.hasNext()) {
            			addLocale(proposals, (DTD)it.next(), valuePrefix);
            		}
            		if (proposals.size() > 0) {
            			ICompletionProposal[] results = new ICompletionProposal[proposals.size()]; 
            			proposals.toArray(results);
            			return results;
            		}
            	}
            	return EMPTY_PROPOSALS;
				
			}
			// JavaScript completion needs both a context from setContext and a lexer at the caret;
			// the collector gets fOffset and fLength as the region it completes.
			if (fContext != null && XULHelper.isEventAttribute(localName)) {
				ILexerProvider lexerProvider = fContext.getLexerProvider(fOffset);
				if (lexerProvider != null) {
					BufferedScanner scanner = lexerProvider.getLexer();
					if (scanner != null) {
						JSCompletionCollector collector = new JSCompletionCollector(fOffset, fLength);
						CompletionEngine jsEngine = new CompletionEngine(lexerProvider);
						jsEngine.setLexer(scanner);
						jsEngine.codeComplete(collector, fOffset);
						return collector.getCompletionProposals();
					}
				}
			} 
			return super.getAttributeValueProposals(valuePrefix);	
		}
		// Fixed values are proposed without an image.
		return getAttributeValueProposals(values, valuePrefix, null);
	}	
	
	/**
	 * Adds one proposal per entity name of the DTD that starts with the prefix, showing the
	 * entity's value as extra info. The replaced region starts at the prefix and also covers
	 * fLength: fOffset 30, prefix "ti", fLength 3 gives start 28, length 5.
	 */
	protected void addLocale(List proposals, DTD dtd, char[] valuePrefix) {
		Collection names = dtd.getNames();
		if (names.size() > 0) {
			Iterator it = names.iterator();
			int replaceLength = valuePrefix.length + fLength;
			XMLCompletionProposal proposal;
			String replacement;
			int startOffset = fOffset - valuePrefix.length;
			while (it.hasNext()) {
				replacement = (String) it.next();
				if (StringUtils.startsWith(replacement, valuePrefix, false)) {
					proposal = new XMLCompletionProposal(startOffset, replaceLength, replacement, null);
					proposal.setAdditionalProposalInfo(dtd.getValue(replacement));
					proposals.add(proposal);
				}
			}
		}
	}

	/**
	 * Offers interface names from the model's context only when that context is a Typelib; any
	 * other context gives no proposals. Names already present in the attribute's comma-separated
	 * value are left out so they are not proposed twice.
	 */
	protected ICompletionProposal[] getImplements(char[] prefix) {
		Context ctx = XULModel.getContext(fModel);
		if (ctx instanceof Typelib) {
			Typelib typelib = (Typelib) ctx;
			Map interfaces = typelib.getInterfaces();
			if (interfaces.size() > 0) {
				List coll = new ArrayList(interfaces.size());
				Iterator it = null;
				Set set = null;
				String current;
				String[] parts = StringUtils.split(fAttr.getValue(), ',', false);
				// When the split yields nothing, set stays null and no name is excluded.
				if (parts.length > 0) {
					set = new HashSet(parts.length);
					for (int i = 0; i < parts.length; i++) {
						set.add(parts[i]);
					}
				}
				it = interfaces.keySet().iterator();
				while (it.hasNext()) {
					current = (String) it.next();
					if (StringUtils.startsWith(current, prefix, false) && (set == null || set.contains(current) == false)) {
						coll.add(current);
					}
				}
				if (coll.size() > 0) {
					Image img = JSImages.get("c.s.js.interface_obj.png");
					String[] names = new String[coll.size()];
					coll.toArray(names);
					return getAttributeValueProposals(names, prefix, img);
				}
			}		
		}
		return EMPTY_PROPOSALS;
	}

	/**
	 * Returns null rather than an empty array when the workspace has no projects.
	 */
	protected String[] getProjects(IWorkspaceRoot root) {
		IProject[] projects = root.getProjects();
		if (projects != null && projects.length > 0) {
			String[] projectNames = new String[projects.length];
			for (int i = 0; i < projectNames.length; i++) {
				projectNames[i] = projects[i].getName();
			}
			return projectNames;
		}
		return null;
	}

	/**
	 * Returns null when there is no document or doctype, an empty list when no locale DTD is
	 * found, and otherwise the DTDs found; getAttributeValueProposals treats null and empty the
	 * same.
	 */
	protected Collection getDTD(XMLDocument doc) {
		if (doc == null) {
			return  null;
		}
		XMLDocType doctype = doc.getDoctype();
		if (doctype == null) {
			return  null;
		}
		String systemId = doctype.getSystemId();
		if (systemId == null) {
			// Without a system id, the internal subset is parsed and each system id it yields is
			// tried; both start and length must be positive.
			int start = doctype.getInternalSubsetStart();
            int length = doctype.getInternalSubsetLength();
            if (start > 0 && length > 0) {
                IBuffer buf = XMLUtils.getBuffer(doc);
                if (buf != null) {
                	Collection systems = new DTD(buf, start, length).getSystems();
                	if (systems != null && systems.size() > 0) {
                		Iterator it = systems.iterator();
                		String current;
                		Path path;
                		List coll = new ArrayList(systems.size());
                		DTD dtd;
                		EntityManager manager = EntityManager.getDefault();
                		while (it.hasNext()) {
                			current = (String) it.next();
                			path = Path.forWindows(current);                			
                			if (isLocale(path)) {
                				// The DTD is resolved through the shared EntityManager, relative
                				// to this model's path; ids that resolve to nothing are skipped.
                				dtd = manager.getDTD(path, fModel.getPath());
                				if (dtd != null) {
                					coll.add(dtd);
                				}
                			}
                		}
                		if (coll.size() > 0) {
                			return coll;
                		}
                	}
                }
            }		
		}
		else {
			Path path = Path.forWindows(systemId);
			if (isLocale(path)) {
				EntityManager manager = EntityManager.getDefault();
				DTD dtd = manager.getDTD(path, fModel.getPath());
				if (dtd != null) {
					List coll = new ArrayList(1);
					coll.add(dtd);
					return coll;
				}
			}
		}
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * True only for paths with more than two segments, device "chrome:" and "locale" as the second
	 * segment; anything shorter or on another device is not a locale path.
	 */
	protected boolean isLocale(IPath path) {
		boolean ret = false;

		if (path.segmentCount() > 2) {
			if ("chrome:".equals(path.getDevice())) {
				if ("locale".equals(path.segment(1))) {
					ret = true;
				}
			}
		}
		return ret;
	}
}
