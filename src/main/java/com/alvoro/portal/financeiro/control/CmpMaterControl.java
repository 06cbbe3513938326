/*
 * Reads, writes and reports supplier quotations for budget items in the CmpMater table by building
 * SQL text and running it through an stConnection. Each public method opens its own stConnection
 * and closes it at the end unless the instance was built with a supplied connection, which then
 * belongs to the caller and stays open. gravaCotacaoItem asks getCotacaoItem, through a second
 * controller on the same connection, whether the quote exists, and then chooses between update and
 * insert. enviaEmailCotacao collects buyer and supplier contact data and an HTML table of quoted
 * items and passes them to sendMail. getOrcApList joins pending approvals with quotes and resolves
 * item, company and client through other controllers on the shared connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpMaterModel;
import com.alvoro.portal.utils.sendMail;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class CmpMaterControl {
	
	/**
	 * True only when the connection came from the constructor. When false, each method replaces
	 * stConn with a new connection and closes it when done, so a no-argument instance keeps no
	 * connection open between calls.
	 */
	private boolean superConnection = false;
	private stConnection stConn 	= null;
	
	/**
	 * Lets several controllers share one connection, as this class does with CmpItensControl and
	 * with itself in gravaCotacaoItem. Closing it is then the caller's job.
	 */
	public CmpMaterControl(stConnection stConn){
		this.stConn			 = stConn;
		this.superConnection = true;
	}
	
	public CmpMaterControl(){}
	
	// Duplica aspas simples para uso seguro do valor dentro de literal SQL
	private static String escapaSql(String valor){
		// For example, a'b becomes a''b. A null stays null, and StringBuilder.append then writes
		// the text null between the quotes.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Finds one quote by company, budget, cdInscricao and item. If no row matches or the query
	 * throws, the model from the no-argument constructor is returned, and gravaCotacaoItem reads
	 * that as absent.
	 */
	public CmpMaterModel getCotacaoItem(int cdEmpresa, int cdOrcamento, String cdInscricao, int cdItem){
		CmpMaterModel cotacao = new CmpMaterModel();
		String sql =   new StringBuilder("Select cdEmpresa, cdOrcamento, cdInscricao, qtOrcada, qtCotada, vlCotado, vlTotal,")
					.append("        dsMarca, vlIpi, vlDesctoNegociado, cdItem From CmpMater where CdEmpresa   = ")
					.append(cdEmpresa)
					.append("   and CdOrcamento = ")
					.append(cdOrcamento)
					.append("   and CdInscricao = '")
					.append(escapaSql(cdInscricao)).append("'")
					.append("   and CdItem      = ")
					.append(cdItem).toString();
		
		if(!this.superConnection){
			this.stConn = new stConnection();
		}		
		
		try {
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			// Only the first row is read. The item is resolved on the same connection here, before
			// the finally can close a private connection.
			if(rs.next()){			
				cotacao = new CmpMaterModel(rs.getInt("cdEmpresa"),
											rs.getInt("cdOrcamento"),
											rs.getString("cdInscricao"),
					new CmpItensControl(this.stConn).getItem(rs.getInt("cdItem")),
											rs.getInt("qtOrcada"),
											rs.getInt("qtCotada"),
											rs.getFloat("vlCotado"),
											rs.getFloat("vlTotal"),
											rs.getString("dsMarca"),
											rs.getFloat("vlIpi"),
											rs.getFloat("vlDesctoNegociado"));	
				
			}
		}catch(Exception e){
			// The exception is printed and swallowed, so a caller cannot tell a failed query from
			// a missing row.
			e.printStackTrace();
		}finally{
			if(!this.superConnection){
				this.stConn.closeConnection();
			}
		}
		
		return cotacao;		
	}
	
	// Atualiza a cotação do item se já existir; caso contrário, insere
	public int gravaCotacaoItem(int cdEmpresa, int cdOrcamento, String cdInscricao, int cdItem, int qtCotada, 
								float vlCotado, float vlTotal, String dsMarca, float vlIpi, float vlDesctoNegociado){
		// Returns what updateSqlDataBase returns, or 0 when it throws.
		String sql = "";
		
		if(!this.superConnection){
			this.stConn = new stConnection();
		}
		
		// The lookup goes through a new controller built with this.stConn, which does not close
		// that connection. If getCotacaoItem were called on this instance without a supplied
		// connection, its finally would close the connection opened above before the write ran.
		CmpMaterModel cotacaoExistente = new CmpMaterControl(this.stConn).getCotacaoItem(cdEmpresa, cdOrcamento, cdInscricao, cdItem); 		
		// The row counts as existing only when cdEmpresa is above zero, so a lookup that found
		// nothing or failed leads to an insert.
		if(cotacaoExistente.getCdEmpresa() > 0){
			// Floats are written with Float.toString, so 12.5f appears as 12.5 and 1.0E7f as
			// 1.0E7. qtOrcada is not part of the update.
			sql =    new StringBuilder("Update CmpMater Set qtCotada \t\t      = ").append(qtCotada).append(",")
					  										.append("\t\t\t\t\tvlCotado \t\t\t\t= ").append(vlCotado).append(",")
					  										.append("\t\t\t\t\t vlTotal \t\t\t\t= ").append(vlTotal).append(",")
					  										.append("\t\t\t\t\t dsMarca    \t\t\t= '").append(escapaSql(dsMarca)).append("',")
					  										.append("\t\t\t\t\t vlIpi               = ").append(vlIpi).append(",")
					  										.append("\t\t\t\t\t vlDesctoNegociado   = ").append(vlDesctoNegociado)
					  				 .append(" Where cdEmpresa   = ").append(cdEmpresa)
					  				 .append("   and cdOrcamento = ").append(cdOrcamento)
					  				 .append("   and cdInscricao = '").append(escapaSql(cdInscricao)).append("'")
					  				 .append("   and cdItem      = ").append(cdItem).toString();			
		}
		else{
			// The insert also omits qtOrcada, leaving that column to whatever the table supplies.
			sql = new StringBuilder("Insert Into CmpMater (CdEmpresa, cdOrcamento, cdInscricao, cdItem, qtCotada, vlCotado, vlTotal, dsMarca, vlIpi, vlDesctoNegociado) ")
		            .append("            Values (").append(cdEmpresa).append(",").append(cdOrcamento).append(",'").append(escapaSql(cdInscricao)).append("',")
					.append(cdItem).append(",").append(qtCotada).append(",").append(vlCotado).append(",").append(vlTotal).append(",'").append(escapaSql(dsMarca)).append("',")
					.append(vlIpi).append(",").append(vlDesctoNegociado).append(")").toString();						
		}

		try {
			return this.stConn.updateSqlDataBase(sql);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(!this.superConnection)
				this.stConn.closeConnection();
		}
		
		return 0;
	}

	/**
	 * Envia ao comprador o email de finalização da cotação pelo fornecedor.
	 * @param cdOrcamento
	 * @param cdEmpresa
	 * @param cdInscricao
	 */
	public void enviaEmailCotacao(int cdOrcamento, int cdEmpresa, String cdInscricao){
		String emailDest  = null;
		String nomeDest   = null;
		String emailRemet = null;
		String nomeRemet  = null;
		String assunto	  = null;
		String corpo	  = null;
		String NomeContato = null;
		String Empresa = null;
		
		// If the contact query returns no row, all recipient and sender fields stay null, and the
		// body shows null in place of the supplier name.
		String sql = 
		    new StringBuilder("SELECT C.DsEmail AS EmailContato, C.DsContato, D.DsNome,D.DsEmail AS EmailComprador, E.DsEntidade ")
					.append("\tFROM CMPFORN A Inner Join CMPORC   B on A.CdEmpresa   = B.CdEmpresa ")
				    .append("\t                                    and A.CdOrcamento = B.CdOrcamento ")
				    .append("\t               Inner Join SISCONTA C on A.CdInscricao = C.CdInscricao ")
				    .append("\t                                    and A.CdContato   = C.CdContato  ")
				    .append("\t               Inner Join SISFUN   D on B.CdComprador = D.CdFuncionario")
				    .append("\t\t\t\t\t\tInner Join SISCLI   E on E.CdInscricao = A.CdInscricao ")
				    .append("\tWHERE A.CdEmpresa   = ").append(cdEmpresa)
				    .append("\t  and A.Cdorcamento = ").append(cdOrcamento)
				    .append("  and A.CdInscricao = '").append(escapaSql(cdInscricao)).append("'").toString();
		
		// Items are filtered by budget, company and cdInscricao.
		String sqlItens = 
			new StringBuilder("SELECT A.qtorcada, ")
					.append("       A.vlcotado, ")
					.append("       A.vltotal, ")
					.append("       B.dsitem ")
					.append(" FROM   cmpmater A, ")
					.append("       cmpitens B ")
					.append(" WHERE  A.cdorcamento = ").append(cdOrcamento)
					.append("       AND A.cdempresa = ").append(cdEmpresa)
					.append("       AND A.cdinscricao = '").append(escapaSql(cdInscricao)).append("' ")
					.append("       AND B.cditem = A.cditem ").toString();

		// Both queries run on this one connection. It is closed after the item loop and before the
		// mail is sent.
		if(!this.superConnection){
			this.stConn = new stConnection();
		}		
		
		try {
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			// Only the first row is used. The supplier contact's address becomes the sender and
			// the buyer's address the recipient.
			if(rs.next()){
				emailDest  = rs.getString("EmailComprador");
				NomeContato = rs.getString("dscontato");
				nomeDest   = rs.getString("dsnome");
				emailRemet = rs.getString("EmailContato"); 				
				nomeRemet  = NomeContato;
				Empresa = rs.getString("DsEntidade"); 				
			}
		}
		catch(Exception ex){
			System.out.println(new StringBuilder("Erro dados email: ").append(ex.getMessage()).toString());
			ex.printStackTrace();
		}
		
		// Each item row adds four cells in this order: description, budgeted quantity, quoted
		// value and total. With no items, only the header row remains.
		String itens  = "<table>";
		itens += "<tr><td>Item</td><td>Quantidade Or\ufffdada</td><td>Valor Cotado</td><td>Valor Total</td></tr>";
		try {
			ResultSet rs = this.stConn.executaSqlDataBase(sqlItens);
			while(rs.next()){
				itens += "<tr>";				
				itens +=   "<td>" + rs.getString("dsitem")  + "</td>"; 
				itens +=   "<td>" + rs.getString("qtorcada")  + "</td>";
				itens +=   "<td>" + rs.getString("vlCotado")  + "</td>";
				itens +=   "<td>" + rs.getString("vltotal")  + "</td>";	                           
				itens += "</tr>";
			}
		}
		catch(Exception ex){
			System.out.println(new StringBuilder("Erro dados itens: ").append(ex.getMessage()).toString());
			ex.printStackTrace();
		}		
		itens += "</table>";
		// Both query blocks catch their own exceptions, so this close is still reached when either
		// query fails.
		if(!this.superConnection)
			this.stConn.closeConnection();
		
		sendMail email = new sendMail();		
		
		try {
			// The budget is shown as company and number, so company 3 with budget 120 reads "3 -
			// 120".
			corpo    =   new StringBuilder("O orçamento numero ").append(cdEmpresa).append(" - ").append(cdOrcamento)
					 			.append(" foi finalizado pelo fornecedor ").append(Empresa)
					 			.append("<br />").append(itens)
					 			.append("<br /><i>Email enviado automáticamente pelo Portal Nimbora").toString();		
	
			assunto  =   new StringBuilder("Orçamento ").append(cdOrcamento).append(" finalizado.").toString();			
			
			System.out.println(new StringBuilder("Vari\ufffdveis: ").append(emailDest).append(", ").append(nomeDest)
					          .append(", ").append(emailRemet).append(", ").append(nomeRemet)
					          .append(", ").append(assunto).append(", ").append(corpo).toString());
			
			// The content type is set to text/html so that it matches the table markup in corpo.
			email.tipoEmail = "text/html";							
			email.enviarEmail(emailDest, nomeDest, emailRemet, nomeRemet, assunto, corpo);
		}
		catch(Exception e){
			// Failures are only printed. The method returns normally and gives the caller no
			// status.
			System.out.println("Erro envio de email finalização cotaçãoo:");
			e.printStackTrace();
		}
	}
	
	// Lista as cotações pendentes de aprovação para o perfil do usuário informado
	public ArrayList<CmpMaterModel> getOrcApList(String dsUsuario){
		// Built before the try, so rows already added are still returned if a later row throws.
		ArrayList<CmpMaterModel> retorno = new ArrayList<CmpMaterModel>();
		
		try {
			// Lists approvals whose InSituacao is null or 0 for the profile of the user whose
			// DsApelido equals dsUsuario. Because CmpMater is left-joined, an approval with no
			// quote still appears; JDBC getInt and getFloat then read its quote columns as 0, and
			// getString reads them as null.
			String sql = new StringBuilder(" SELECT A.CdPerfilDestino, A.CdEmpresa, A.CdOrcamento, A.CdInscricao, A.CdItem, ")
					.append("\t       B.VlCotado, B.vltotal, B.dsmarca, B.QtCotada, D.dtprazoentrega, ")
					.append("\t       B.vldesctonegociado, E.cdcondicaovencto, E.dscondicaovencto, ")
					.append("\t       B.qtorcada, B.vlipi, B.cdtransacaorecbto, F.dstransacao ")
					.append("\tFROM CMPORCAP A LEFT JOIN CMPMater  B ON B.CdEmpresa   = A.CdEmpresa ")
					.append("\t  \t\t \t\t\t \t\t\t        AND B.CdOrcamento = A.CdOrcamento ")
					.append("\t\t\t\t\t\t \t\t\t\t     AND B.CdInscricao = A.CdInscricao ")
					.append("\t\t\t\t\t\t \t\t\t\t     AND B.CdItem      = A.CdItem ")
					.append("\t\t\t\t\tINNER JOIN CMPORC  C ON A.cdempresa   = C.cdempresa ")
					.append("\t\t\t\t\t                    AND A.cdorcamento = C.cdorcamento ")
					.append("\t\t\t\t\tLEFT JOIN cmpforn  D ON A.cdempresa   = D.cdempresa ")
					.append("\t\t\t\t\t\t\t\t\t\t \t  AND A.cdorcamento = D.cdorcamento ")
					.append("\t\t\t\t\t\t\t\t\t\t \t  AND A.cdinscricao = D.cdinscricao ")
					.append("\t\t\t\t\tLEFT JOIN siscvenc E ON D.cdcondicaovencto  = E.cdcondicaovencto ")
					.append("\t\t\t\t\tLEFT JOIN cmptrans F ON B.cdtransacaorecbto = F.cdtransacao ")
					.append("\tWHERE (A.InSituacao is null or A.InSituacao = 0) ")
					.append("   AND A.CdPerfilDestino = (SELECT X.CdPerfil FROM SISUsuFu X WHERE X.DsApelido = '").append(escapaSql(dsUsuario)).append("')").toString();
			
			if(!this.superConnection){
				this.stConn = new stConnection();
			}		

			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while(rs.next()){
					// Each row makes three more lookups on the same connection. get(0) throws when
					// the company list is empty, which ends the loop in the catch and returns only
					// the rows collected so far.
					retorno.add(new CmpMaterModel(rs.getInt("cdEmpresa"),
												  rs.getInt("cdOrcamento"),
												  rs.getString("cdInscricao"),
					    		new CmpItensControl(this.stConn).getItem(rs.getInt("cdItem")),
												  rs.getInt("qtOrcada"),
												  rs.getInt("qtCotada"),
												  rs.getFloat("vlCotado"),
												  rs.getFloat("vlTotal"),
												  rs.getString("dsMarca"),
												  rs.getFloat("vlipi"),
												  rs.getFloat("vlDesctoNegociado"),
						 new SisEmpreControl(this.stConn).getSisEmpreList(rs.getInt("cdEmpresa")).get(0),
						 new ClienteControl(this.stConn).getCliente(rs.getString("cdInscricao"))
					));
			}
			
			// The finally still runs after this return, so a private connection is closed.
			return retorno;
		}catch(Exception e){
			System.out.println("Erro getOrcApList :");
			e.printStackTrace();
		}finally{
			if(!this.superConnection)
				this.stConn.closeConnection();
		}
		
		return retorno;
	}
}
