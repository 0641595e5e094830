/*
 * Parses an XML answer stream into an array of Message objects. A DOM parser is built with doctype
 * declarations refused, the whole stream is parsed, and then every "ns:return" element is visited
 * in document order. For each one, the text of its first "ax21:cveUsuar" and "ax21:desAsunt"
 * descendants is copied into a new Message. Errors while setting up the parser or parsing are
 * printed and not rethrown.
 */
package com.EvlaVex;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyDataBaseInteraction
{

	// -----------------------------------------------------------------
	/**
	 * Método para procesar el documento XML de mensajes.
	 */
	public Message[] MyReadMessageData(InputStream In)
	{	
		Document doc = null;
	    DocumentBuilderFactory dbf   = DocumentBuilderFactory.newInstance();
	    System.out.println("MSS READ -10");

	    // Se evita la resolución de entidades externas en el documento.
	    dbf.setExpandEntityReferences(false);
	    try
	    {
	    	// If the parser does not support this feature name, the exception is printed and
	    	// parsing goes on without it.
	    	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    } catch (ParserConfigurationException e)
	    {
	    	e.printStackTrace();
	    }

		try
		{			
		    DocumentBuilder   db  = dbf.newDocumentBuilder();				    
		    System.out.println("MSS READ -9");
		    doc = db.parse(In);
		    
		} catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		System.out.println("MSS READ -8");
		// An answer that does not parse, or no stream at all, reads as no messages.
		if (doc == null) return new Message[0];
		// Normalizing merges adjacent text nodes, so the first child read below holds an element's
		// whole text rather than a fragment of it.
		doc.getDocumentElement().normalize();
		
		System.out.println("MSS READ 1");
		
		// The factory is not namespace-aware by default, so names are matched literally with their
		// prefix; the same namespace under another prefix yields no messages.
		NodeList ListaDeMensajes = doc.getElementsByTagName("ns:return");
		System.out.println("MSS READ 2");
		
		ArrayList<Message> list = new ArrayList<Message>();
		System.out.println("MSS READ 3");
		
		for (int i = 0; i < ListaDeMensajes.getLength(); i++)
		{	
			System.out.println("MSS En for valor i:"+ListaDeMensajes.getLength());
			
			Node PrimerNodo = ListaDeMensajes.item(i);
			if (PrimerNodo.getNodeType() == Node.ELEMENT_NODE)
			{	
				Element PrimerElemento = (Element) PrimerNodo;
				
				// Only the first match is read, at any depth below the return element; both tags
				// must be present for the casts and child lookups below to find an element.
				NodeList PrimerElementoLista = PrimerElemento.getElementsByTagName("ax21:cveUsuar");
			    Element  CveUsuarElemento = (Element)PrimerElementoLista.item(0);
			    NodeList CveUsuarLista = CveUsuarElemento.getChildNodes();
			
			    NodeList SegundoElementoLista = PrimerElemento.getElementsByTagName("ax21:desAsunt");
			    Element  DesAsuntElemento = (Element)SegundoElementoLista.item(0);
			    NodeList DesAsuntLista = DesAsuntElemento.getChildNodes();
			    
			    Message UnMensaje = new Message();
			    
			    // The value of the first child, which is the element's text, is taken; an empty
			    // element gives "".
			    String Str = (CveUsuarLista.getLength() > 0) ? CveUsuarLista.item(0).getNodeValue() : "";
				UnMensaje.setCveUsuar(Str);

				Str = (DesAsuntLista.getLength() > 0) ? DesAsuntLista.item(0).getNodeValue() : "";
				UnMensaje.setDesAsunt(Str);

				list.add(UnMensaje);
			}
			
		}
		
		// The array is sized to the list, so toArray fills it in place and keeps document order.
		return list.toArray(new Message[list.size()]);
	}	
	
}
