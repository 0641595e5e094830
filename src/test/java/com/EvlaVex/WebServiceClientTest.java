package com.EvlaVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The web-service client calls against a stand-in service on 127.0.0.1. The service keeps the
 * last position per user and answers each operation from the query string the client sends.
 */
public class WebServiceClientTest {

	private HttpServer server;
	private String base, failing, fixed, answer; // fixed: every operation gets the answer text
	private final Map<String, String[]> positions = new HashMap<>(); // CveUsuar -> FecCoord, X, Y

	@Before
	public void startService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ws/", this::answer);
		server.createContext("/down/", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
		server.createContext("/fixed/", ex -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) { os.write(body); }
		});
		server.start();
		String root = "http://127.0.0.1:" + server.getAddress().getPort();
		base = root + "/ws/";
		failing = root + "/down/";
		fixed = root + "/fixed/";
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	private void answer(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		String op = ex.getRequestURI().getPath().substring("/ws/".length()), out = "";
		if (op.equals("GetMessage")) {
			String to = q.get("CveUsuarDestino");
			for (String from : new String[] {"central", "recepción"})
				out += "<ns:return><ax21:cveUsua1>" + from + "</ax21:cveUsua1><ax21:cveUsua2>" + to
						+ "</ax21:cveUsua2><ax21:cveUsuar>" + from + "</ax21:cveUsuar><ax21:desAsunt>Cita de " + to
						+ " por " + from + "</ax21:desAsunt><ax21:fecMensa>2024-03-05 09:30:00</ax21:fecMensa></ns:return>";
		} else if (op.equals("GetUltimaUbicacion")) {
			String[] p = positions.get(q.get("CveUsuar"));
			if (p != null)
				out = "<ns:return><ax21:fecCoord>" + p[0] + "</ax21:fecCoord><ax21:numCoorX>" + p[1]
						+ "</ax21:numCoorX><ax21:numCoorY>" + p[2] + "</ax21:numCoorY></ns:return>";
		} else if (op.equals("SetUbication")) {
			boolean ok = q.get("NumCoorX").matches("-?[0-9.]+") && q.get("NumCoorY").matches("-?[0-9.]+");
			if (ok)
				positions.put(q.get("CveUsuar"), new String[] {q.get("FecCoord"), q.get("NumCoorX"), q.get("NumCoorY")});
			out = "<ns:return>" + ok + "</ns:return>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ns:" + op + "Response xmlns:ns=\"http://ws\""
				+ " xmlns:ax21=\"http://ws/xsd\">" + out + "</ns:" + op + "Response>").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(body); }
	}

	/** An address where nothing listens: a port bound and then closed. */
	private static String unreachable() throws IOException {
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/ws/";
		}
	}

	@Test
	public void newMessagesAreReadForTheRecipientAndFailuresGiveNull() throws Exception {
		FclMensaWeb[] m = new CapaWeb().ChecaMensajesNuevos("José Luis", base);
		assertEquals(2, m.length);
		assertArrayEquals(new String[] {"central", "José Luis", "Cita de José Luis por central", "2024-03-05 09:30:00"},
				new String[] {m[0].CveUsua1, m[0].CveUsua2, m[0].DesAsunt, m[0].FecMensa});
		assertEquals("recepción", m[1].CveUsua1);
		assertEquals("Cita de José Luis por recepción", m[1].DesAsunt);

		assertNull(new CapaWeb().ChecaMensajesNuevos("José Luis", failing));
		assertNull(new CapaWeb().ChecaMensajesNuevos("José Luis", unreachable()));
	}

	@Test
	public void lastPositionIsReadWithItsDateAndFailuresGiveNull() throws Exception {
		positions.put("Ana Sofía", new String[] {"2024-03-05 14:07:09", "19.4326", "-99.1332"});
		FclCoord[] c = new CapaWeb().LeeUltimaCoordenada("Ana Sofía", base);
		assertEquals(1, c.length);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 14:07:09"), c[0].FecCoord);
		assertEquals("19.4326", c[0].NumCoorX);
		assertEquals("-99.1332", c[0].NumCoorY);
		assertEquals(0, new CapaWeb().LeeUltimaCoordenada("nadie", base).length);

		assertNull(new CapaWeb().LeeUltimaCoordenada("Ana Sofía", failing));
		assertNull(new CapaWeb().LeeUltimaCoordenada("Ana Sofía", unreachable()));
	}

	/** A position of the user, as the app sends it. */
	private static FclCoord position(String user) {
		FclCoord c = new FclCoord();
		c.PoneCveUsuar(user);
		c.PoneFecCoord("2024-03-05 14:07:09");
		c.PoneNumCoorX("19.4326");
		c.PoneNumCoorY("-99.1332");
		return c;
	}

	@Test
	public void positionIsSentAndTheServiceAnswerIsReturned() throws Exception {
		FclCoord c = position("José Luis");
		assertTrue(new CapaWeb().EscribeCoordenadaWeb(c, base));
		assertArrayEquals(new String[] {"2024-03-05 14:07:09", "19.4326", "-99.1332"}, positions.get("José Luis"));

		c.PoneNumCoorX("norte");
		assertFalse(new CapaWeb().EscribeCoordenadaWeb(c, base));
		assertFalse(new CapaWeb().EscribeCoordenadaWeb(c, unreachable()));
	}

	@Test
	public void httpConnectionFeedsTheMessageReader() throws Exception {
		InputStream in = new MyConnectionKits().MyHttpConnection(base + "GetMessage?CveUsuarDestino=Mar%C3%ADa");
		Message[] m = new MyDataBaseInteraction().MyReadMessageData(in);
		assertEquals(2, m.length);
		assertEquals("central", m[0].getCveUsuar());
		assertEquals("Cita de María por central", m[0].getDesAsunt());
		assertEquals("recepción", m[1].getCveUsuar());
		assertEquals("Cita de María por recepción", m[1].getDesAsunt());

		assertNull(new MyConnectionKits().MyHttpConnection(failing + "GetMessage?CveUsuarDestino=Mar%C3%ADa"));
		String down = unreachable() + "GetMessage?CveUsuarDestino=x";
		assertEquals("Error connecting", assertThrows(IOException.class, () -> new MyConnectionKits().MyHttpConnection(down)).getMessage());
	}

	@Test
	public void failedRequestsAndBrokenAnswersGiveTheFailureResult() throws Exception {
		FclCoord c = position("Ana");
		assertFalse(new CapaWeb().EscribeCoordenadaWeb(c, failing));
		CapaWeb web = new CapaWeb(); // a failed request after a good one on the same client
		assertEquals(2, web.ChecaMensajesNuevos("Ana", base).length);
		assertNull(web.ChecaMensajesNuevos("Ana", unreachable()));

		answer = "<ns:return><ax21:cveUsua1>central</ax21:cveUsua1>"; // cut short
		assertNull(web.ChecaMensajesNuevos("Ana", fixed));
		assertNull(web.LeeUltimaCoordenada("Ana", fixed));
		assertFalse(web.EscribeCoordenadaWeb(c, fixed));
		assertFalse(web.ChecaEnvioMensaje(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))));
		assertEquals(0, new MyDataBaseInteraction().MyReadMessageData(new MyConnectionKits().MyHttpConnection(fixed + "GetMessage?x=1")).length);

		answer = "<r><ns:return><ax21:cveUsua1>central</ax21:cveUsua1><ax21:cveUsua2>Ana</ax21:cveUsua2><ax21:cveUsuar>central"
				+ "</ax21:cveUsuar><ax21:desAsunt></ax21:desAsunt><ax21:fecMensa>2024-03-05 09:30:00</ax21:fecMensa></ns:return></r>";
		FclMensaWeb[] m = web.ChecaMensajesNuevos("Ana", fixed);
		assertArrayEquals(new String[] {"central", "Ana", "", "2024-03-05 09:30:00"}, new String[] {m[0].CveUsua1, m[0].CveUsua2, m[0].DesAsunt, m[0].FecMensa});
		Message[] read = new MyDataBaseInteraction().MyReadMessageData(new MyConnectionKits().MyHttpConnection(fixed + "GetMessage?x=1"));
		assertEquals("central", read[0].getCveUsuar());
		assertEquals("", read[0].getDesAsunt());
	}
}
