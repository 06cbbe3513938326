/*
 * Runs an in-process GreenMail SMTP server around each test, calls the scheduling e-mail control
 * with one invoice and a receiving customer, and checks the subject, recipients, sender and body
 * of the mail that arrives. The server starts before and stops after every test, on the port from
 * it.smtp.port or 3025 by default.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The delivery-scheduling e-mail goes to the SMTP server of stConfig (GreenMail here). */
public class EmailAgendamentoIT extends NotaFiscalBase {

	private GreenMail smtp;

	@Before
	public void abreSmtp() {
		smtp = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("it.smtp.port", "3025")), "localhost", "smtp"));
		smtp.start();
	}

	@After
	public void fechaSmtp() {
		smtp.stop();
	}

	/**
	 * The regex drops everything up to < and from > onward, so Name <a@b> becomes a@b and a bare
	 * address passes through unchanged; a set makes the comparison ignore order.
	 */
	static Set<String> enderecos(Address[] a) {
		Set<String> r = new HashSet<String>();
		for (Address x : a)
			r.add(x.toString().replaceAll(".*<|>.*", ""));
		return r;
	}

	@Test
	public void enviaEmailDeAgendamento() throws Exception {
		// Only the contact with InRespEDI = 1 joins the company address in To; the other contact
		// is left out.
		sql("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, DsEmail1, DsContato1) VALUES (1, 'Transportes Alvo', 'agenda@alvo.example', 'Agenda')",
				"INSERT INTO SISCONTA (CdInscricao, DsContato, DsEmail, InRespEDI) VALUES ('" + ANA + "', 'Edi Ana', 'edi@ana.example', 1)",
				"INSERT INTO SISCONTA (CdInscricao, DsContato, DsEmail, InRespEDI) VALUES ('" + ANA + "', 'Outro', 'outro@ana.example', 0)",
				"INSERT INTO SISCEP (NrCep, DsLocal, DsUF, DsBairro, CdRegiao) VALUES ('90000000', 'Porto Alegre', 'RS', 'Centro', 1)");
		NotaFiscalModel n = new NotaFiscalModel();
		n.setCdEmpresa(1);
		n.setCdRemetente(ANA);
		n.setDsRemetente("Cliente Ana Ltda");
		// The angle brackets must come out HTML-escaped in the body, as &lt;Beta&gt;.
		n.setDsDestinatario("Loja <Beta>");
		n.setNrNotaFiscal("101");
		n.setQtVolumes(4);
		n.setNrCepEntrega("90000000");
		n.setDsLocalEntrega("Doca 3");
		n.setDsObs("Entregar pela manha");
		// Passed month first as 04/15/2024 and expected in the body day first, as 15/04/2024.
		n.setDtPrevisaoEntrega(data("04/15/2024"));
		ArrayList<NotaFiscalModel> notas = new ArrayList<NotaFiscalModel>();
		notas.add(n);
		ClienteModel c = new ClienteModel();
		c.setCdInscricao("99000000000199");
		c.setDsEntidade("Loja Beta SA");
		c.setDsEndereco("Rua B, 20");
		c.setNrTelefone("5133334444");
		c.setDsComplemento("fundos");

		chama("sendMail.enviaEmailAgendamento", notas, c);
		// Waits up to 10000 ms for one message to reach the server.
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage m = smtp.getReceivedMessages()[0];
		assertEquals("Agendamento de Entrega - Cliente Ana Ltda", m.getSubject());
		assertEquals(new HashSet<String>(Arrays.asList("agenda@alvo.example", "edi@ana.example")), enderecos(m.getRecipients(Message.RecipientType.TO)));
		assertEquals(new HashSet<String>(Arrays.asList("portal@localhost")), enderecos(m.getRecipients(Message.RecipientType.CC)));
		assertEquals("portal@localhost", enderecos(m.getFrom()).iterator().next());
		// Removes quoted-printable soft line breaks (= at the end of a line) so the searched
		// strings are not split across lines.
		String corpo = GreenMailUtil.getBody(m).replaceAll("=\r?\n", "");
		for (String s : new String[] { "Loja Beta SA", "99000000000199", "15/04/2024", "Rua B, 20", "fundos", "Centro",
				"Porto Alegre/RS", "CEP 90000000", "5133334444", "Doca 3", "Entregar pela manha", "<TD>101</TD>", "Loja &lt;Beta&gt;" })
			assertTrue(s + " in " + corpo, corpo.contains(s));
		assertTrue(corpo, !corpo.contains("#"));
	}
}
