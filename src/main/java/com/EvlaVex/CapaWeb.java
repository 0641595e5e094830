/*
 * Client for an HTTP web service that answers in XML, used to exchange messages and to store or
 * read user positions. Each request method builds a GET URL by appending an operation name and
 * URL-encoded query parameters to the base address DesSerwe. It opens that URL with MiConexionHttp
 * into the shared field In and hands the stream to a parser method. The parsers build a DOM with
 * DOCTYPE declarations refused, find the "ns:return" elements and read child texts through
 * TextoDe. Failures are printed and become null or false instead of propagating, so callers must
 * check results.
 */
package com.EvlaVex;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CapaWeb {
	/**
	 * Holds the stream of the most recent request. Each request method overwrites it, and the
	 * parser methods take their own In parameter, which hides this field.
	 */
	InputStream In=null;

	/**
	 * Asks GetMessage for the messages addressed to CveUsdef. Returns null when no response stream
	 * was obtained, including any status other than 200, or when the answer does not parse.
	 */
	public FclMensaWeb [] ChecaMensajesNuevos(String CveUsdef, String DesSerwe)
	{
		try
		{
			// Nothing is inserted between DesSerwe and the operation name, so the base address
			// must already end with its path separator.
			String URLEnvio=DesSerwe+"GetMessage"+"?CveUsuarDestino="+URLEncoder.encode(CveUsdef,"UTF-8");
			In = MiConexionHttp(URLEnvio);
		}
		catch(IOException e) {
		    e.printStackTrace();
		    In = null;
		} 
		FclMensaWeb [] LosMensajes = null;
		// Parsing runs only when a stream was obtained. A null here means an error was printed or
		// the status was not 200.
		if(In!=null) LosMensajes=ChecaServicioMensajesNuevos(In);
		return LosMensajes;
	}
	
	/**
	 * Asks GetUltimaUbicacion for the last position of CveUsuar. Returns null when no response
	 * stream was obtained or the answer does not parse.
	 */
	public FclCoord [] LeeUltimaCoordenada(String CveUsuar, String DesSerwe)
	{
		try
		{
			String URLEnvio=DesSerwe+"GetUltimaUbicacion"+"?CveUsuar="+URLEncoder.encode(CveUsuar,"UTF-8");
			In = MiConexionHttp(URLEnvio);
		}
		catch(IOException e) {
		    e.printStackTrace();
		    In = null;
		} 
		FclCoord [] LasCoordenadas = null;
		if(In!=null) LasCoordenadas=ChecaServicioCoordenadas(In);
		return LasCoordenadas;
	}
	
	/**
	 * True only when the first "ns:return" text is "true", in any letter case. Any other text,
	 * an empty element or an answer that does not parse gives false.
	 */
	public boolean ChecaEnvioMensaje(InputStream In)
	{
		boolean result=false;
		
		
		Document doc=null;
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Reject DOCTYPE declarations so external entities are never resolved
	    try {
	        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    } catch (ParserConfigurationException e) {
	        e.printStackTrace();
	    }
	  
	   
	    try
	        {
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            doc = db.parse(In);
	        }
	           
	        catch (ParserConfigurationException e) {
	            e.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }  	
	    
	    // A stream that fails to parse leaves doc null, so false is returned before any element is
	    // inspected.
	    if (doc==null) return result;
	    
	    // normalize merges adjacent text nodes, so the first child read by TextoDe holds the whole
	    // value rather than a fragment.
	    doc.getDocumentElement().normalize();
	    // The factory is not made namespace-aware, so the tag name is matched literally, prefix
	    // included; a response using another prefix finds no element.
	    NodeList UnicoElemento = doc.getElementsByTagName("ns:return");
	    Element RespuestaElemento = (Element) UnicoElemento.item(0);
	    NodeList RespuestaLista = RespuestaElemento.getChildNodes();
	    String RespuestaValor = TextoDe(RespuestaLista);
	    // Boolean.parseBoolean gives true only for "true" in any letter case; a null text gives
	    // false.
	    if (Boolean.parseBoolean(RespuestaValor)) result=true;

		return result;
	}
	
	/**
	 * Sends one position to SetUbication and reports the service's boolean answer. Returns false
	 * when the request throws an IOException or no response stream was obtained.
	 */
	public boolean EscribeCoordenadaWeb(FclCoord Coordenada, String DesSerwe)
	{
		boolean result=false;
		try
		{
			// This pattern matches the one ChecaServicioCoordenadas parses, so a position written
			// here can be read back. URLEncoder turns the space into "+" and each colon into
			// "%3A".
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String URLEnvio=DesSerwe+"SetUbication"+
			                   "?CveUsuar="+URLEncoder.encode(Coordenada.TraeCveUsuar(),"UTF-8")+
			                   "&FecCoord="+URLEncoder.encode(df.format(Coordenada.TraeFecCoord()),"UTF-8")+
			                   "&NumCoorX="+URLEncoder.encode(Coordenada.TraeNumCoorX(),"UTF-8")+
			                   "&NumCoorY="+URLEncoder.encode(Coordenada.TraeNumCoorY(),"UTF-8");
			
			In = MiConexionHttp(URLEnvio);
			// The service's answer is read only for a 200 response; otherwise result stays false.
			if(In!=null) result=ChecaEnvioCoordenada(In);
		}
		catch(IOException e) {
		    e.printStackTrace();
		} 
		
		return result;
	}
	
	/**
	 * Same parsing as ChecaEnvioMensaje: true only when the first "ns:return" text reads "true" in
	 * any letter case, and false for any other text or an answer that does not parse.
	 */
	public boolean ChecaEnvioCoordenada(InputStream In)
	{
		boolean result=false;
		
		
		Document doc=null;
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Reject DOCTYPE declarations so external entities are never resolved
	    try {
	        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    } catch (ParserConfigurationException e) {
	        e.printStackTrace();
	    }
	  
	   
	    try
	        {
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            doc = db.parse(In);
	        }
	           
	        catch (ParserConfigurationException e) {
	            e.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }  	
	    
	    if (doc==null) return result;
	    
	    doc.getDocumentElement().normalize();
	    NodeList UnicoElemento = doc.getElementsByTagName("ns:return");
	    Element RespuestaElemento = (Element) UnicoElemento.item(0);
	    NodeList RespuestaLista = RespuestaElemento.getChildNodes();
	    String RespuestaValor = TextoDe(RespuestaLista);
	    if (Boolean.parseBoolean(RespuestaValor)) result=true;

		return result;
	}
	
	/**
	 * Each "ns:return" element becomes one message, with all four fields kept as raw text and
	 * FecMensa not parsed; an empty field is "". A response with no "ns:return" gives an empty
	 * array, and one that does not parse gives null.
	 */
	public FclMensaWeb [] ChecaServicioMensajesNuevos (InputStream In)
	{
		
		Document doc=null;
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Reject DOCTYPE declarations so external entities are never resolved
	    try {
	        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    } catch (ParserConfigurationException e) {
	        e.printStackTrace();
	    }
	  
	   
	    try
	        {
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            doc = db.parse(In);
	        }
	           
	        catch (ParserConfigurationException e) {
	            e.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }  	
	    
	    // Returning null here, unlike the empty array given for a document with no "ns:return",
	    // lets callers tell a failed parse from having no messages.
	    if (doc==null) return null;
	    
	    doc.getDocumentElement().normalize();
	    NodeList ListaDeMensajes = doc.getElementsByTagName("ns:return");
	    
	    ArrayList <FclMensaWeb> list = new ArrayList<FclMensaWeb>();
	    
	    for (int i=0;i<ListaDeMensajes.getLength();i++)
		{
	    	Node PrimerNodo=ListaDeMensajes.item(i);
	    	if (PrimerNodo.getNodeType()==Node.ELEMENT_NODE)
			{
	    		Element ElElemento=(Element)PrimerNodo;
	    		
	            // Each field is taken from the first descendant with that tag name under the
	            // current "ns:return" element.
	            NodeList PrimerElemento= ElElemento.getElementsByTagName("ax21:cveUsua1");
	            Element CveUsua1Elemento= (Element) PrimerElemento.item(0);
	            NodeList CveUsua1Lista= CveUsua1Elemento.getChildNodes();
	            
	            NodeList SegundoElemento= ElElemento.getElementsByTagName("ax21:cveUsua2");
	            Element CveUsua2Elemento= (Element) SegundoElemento.item(0);
	            NodeList CveUsua2Lista= CveUsua2Elemento.getChildNodes();
	            
	            NodeList TercerElemento= ElElemento.getElementsByTagName("ax21:desAsunt");
	            Element DesAsuntElemento= (Element) TercerElemento.item(0);
	            NodeList DesAsuntLista= DesAsuntElemento.getChildNodes();
	            
	            NodeList CuartoElemento= ElElemento.getElementsByTagName("ax21:fecMensa");
	            Element FecMensaElemento= (Element) CuartoElemento.item(0);
	            NodeList FecMensaLista= FecMensaElemento.getChildNodes();
	            
	            FclMensaWeb UnMensaje=new FclMensaWeb();
                String Str;
                Str=TextoDe(CveUsua1Lista);
                UnMensaje.CveUsua1=Str;
                Str=TextoDe(CveUsua2Lista);
                UnMensaje.CveUsua2=Str;
                Str=TextoDe(DesAsuntLista);
                UnMensaje.DesAsunt=Str;
                Str=TextoDe(FecMensaLista);
                UnMensaje.FecMensa=Str;
                
                list.add(UnMensaje);
                
	    		
			}
		}
	    
        // Passing an array of the exact size lets toArray fill that array and return it.
        return list.toArray(new FclMensaWeb[list.size()]);
	}
	
	/**
	 * Opens UrlString with a GET request and returns the body stream only for status 200. Any
	 * other status returns null rather than throwing.
	 */
	public InputStream MiConexionHttp(String UrlString) throws IOException{
        
        InputStream In=null;
        // A malformed URL or unknown protocol makes the URL constructor throw
        // MalformedURLException, an IOException, straight to the caller.
        URL url=new URL(UrlString);
        URLConnection conn=url.openConnection();
        
       
        // A URL with another supported protocol, such as file:, yields a connection of another
        // type and is refused here.
        if(!(conn instanceof HttpURLConnection))
                throw new IOException("Not an HTTP connection");
        try{
                HttpURLConnection httpConn=(HttpURLConnection)conn;
                httpConn.setAllowUserInteraction(false);
                // HttpURLConnection follows redirects only within the same protocol. A redirect
                // from http to https therefore ends as a non-200 status and a null stream.
                httpConn.setInstanceFollowRedirects(true);
                httpConn.setRequestMethod("GET");
                httpConn.connect();          
                int response=httpConn.getResponseCode();
                if(response==HttpURLConnection.HTTP_OK){
                     In=httpConn.getInputStream();
                }
                
        }
        catch(Exception e){
                // Any failure while connecting or reading the status becomes an IOException with
                // this fixed message, so callers see the same message whatever the cause.
                throw new IOException("Error de conexión con Servidor Web");
        } 

        return In;
	}
	
	
	
	
	
		/**
		 * Each "ns:return" element becomes one FclCoord. The date is parsed, the coordinates are
		 * kept as text, and CveUsuar is not filled. An answer that does not parse gives null.
		 */
		public FclCoord [] ChecaServicioCoordenadas (InputStream In)
		{
			
			
			Document doc=null;
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		    // Reject DOCTYPE declarations so external entities are never resolved
		    try {
		        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		    } catch (ParserConfigurationException e) {
		        e.printStackTrace();
		    }
		  
		   
		    try
		        {
		            DocumentBuilder db = dbf.newDocumentBuilder();
		            doc = db.parse(In);
		        }
		           
		        catch (ParserConfigurationException e) {
		            e.printStackTrace();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }  	
		    // A parse failure gives null, which LeeUltimaCoordenada passes on to its caller
		    // unchanged.
		    if (doc==null) return null;
		    
		    doc.getDocumentElement().normalize();
		    NodeList ListaDeMensajes = doc.getElementsByTagName("ns:return");
		    
		    ArrayList <FclCoord> list = new ArrayList<FclCoord>();
		    
		    for (int i=0;i<ListaDeMensajes.getLength();i++)
			{
		    	Node PrimerNodo=ListaDeMensajes.item(i);
		    	if (PrimerNodo.getNodeType()==Node.ELEMENT_NODE)
				{
		    		Element ElElemento=(Element)PrimerNodo;
		    		
		            NodeList PrimerElemento= ElElemento.getElementsByTagName("ax21:fecCoord");
		            Element FecCoordElemento= (Element) PrimerElemento.item(0);
		            NodeList FecCoordLista= FecCoordElemento.getChildNodes();
		            
		            NodeList SegundoElemento= ElElemento.getElementsByTagName("ax21:numCoorX");
		            Element NumCoorXElemento= (Element) SegundoElemento.item(0);
		            NodeList NumCoorXLista= NumCoorXElemento.getChildNodes();
		            
		            NodeList TercerElemento= ElElemento.getElementsByTagName("ax21:numCoorY");
		            Element NumCoorYElemento= (Element) TercerElemento.item(0);
		            NodeList NumCoorYLista= NumCoorYElemento.getChildNodes();
		            
	                FclCoord UnaCoordenada=new FclCoord();
                    String Str;
                    Str=TextoDe(FecCoordLista);
                    try
                    {
                      // Locale.ENGLISH fixes the symbols used for parsing whatever the device
                      // locale is. Text that does not match the pattern throws ParseException,
                      // which is printed. FecCoord is then left unassigned, but the coordinates
                      // are still filled and the item is still added.
                      UnaCoordenada.FecCoord=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(Str);
                    } 
                    catch (ParseException e) 
                    {
                       e.printStackTrace();
                    } 
                    Str=TextoDe(NumCoorXLista);
                    UnaCoordenada.NumCoorX=Str;
                    Str=TextoDe(NumCoorYLista);
                    UnaCoordenada.NumCoorY=Str;
                    list.add(UnaCoordenada);
                    
		    	}
			}
		    
	        return list.toArray(new FclCoord[list.size()]);
		}

	
	/** The text of an element's first child, or "" for an empty element. */
	private static String TextoDe(NodeList Lista)
	{
		// If the first child is not a text node, for example a nested element, getNodeValue gives
		// null rather than text.
		return (Lista.getLength()>0) ? Lista.item(0).getNodeValue() : "";
	}
}
