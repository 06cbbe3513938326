/*
 * Loads a purchase order header with its derived labels and records its authorization.
 * getOrdemCompra reads CmpOrd, sums the item totals from cmpordit in a subquery, and fills
 * company, branch and supplier details through SisEmpreControl and ClienteControl on the same
 * connection. gravaAutorizacaoOC stamps the authorizing user, key and current date-time once.
 * Without a shared stConnection, each method opens a new one.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpOrdModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.Date;

public class CmpOrdControl {

	private boolean superConnection 	= false;
	private stConnection stConn 		= null;
	
	public CmpOrdControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
	}

	public CmpOrdControl(){
	}
	
	
	public CmpOrdModel getOrdemCompra(int cdEmpresa, int nrCompra){
		String sql = "Select cdEmpresa, nrCompra, inOrcamento, cdComprador, cdFilialOrcada, cdOrcamento, cdInscricao, dtEmissao, dsLocalEntrega," +
					 "       vlPercDesconto, dtEntrega, dsMotivo, dsObservacao, dtAutorizacao, InAPagarPago, B.DsCondicaoVencto, " +
				     " (select sum(X.VlTotal) from cmpordit X where X.CdEmpresa = A.cdEmpresa and X.nrCompra = A.NrCompra) as vlTotal" +
					 " From CmpOrd A" +
					 " Left Join SISCVenc B on A.cdCondicaoVencto = B.cdCondicaoVencto"+
					 " Where A.cdEmpresa = "+cdEmpresa +
					 "   and A.nrCompra  = "+nrCompra;
		if (!superConnection){ stConn = new stConnection(); }
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()){ 
				String dsTipoOrcamento = "";
				// Codes 0 to 3 map to labels; any other value leaves the label empty.
				switch(rs.getInt("InOrcamento")) {
					case 0:
						dsTipoOrcamento = "Com Orçamento";
						break;
					case 1:
						dsTipoOrcamento = "Sem Orçamento";
						break;
					case 2:
						dsTipoOrcamento = "Urgente Com Orçamento";
						break;
					case 3:
						dsTipoOrcamento = "Urgente Sem Orçamento";
						break;			
				}
				// Authorization comes from the date alone: a non-null dtAutorizacao gives 1,
				// otherwise 0.
				int inAutorizado = 0;
				if (rs.getDate("dtAutorizacao") != null){
					inAutorizado = 1;
				}
				return new CmpOrdModel(
						rs.getInt("cdEmpresa"),
						new SisEmpreControl(stConn).getDsEmpresa(rs.getInt("cdEmpresa")),
						rs.getInt("nrCompra"),
						rs.getInt("inOrcamento"),
						dsTipoOrcamento,
						rs.getInt("cdComprador"),
						rs.getInt("cdFilialOrcada"),
						new SisEmpreControl(stConn).getDsEmpresa(rs.getInt("cdFilialOrcada")),
						rs.getInt("cdOrcamento"),
						new ClienteControl(stConn).getCliente(rs.getString("cdInscricao")),
						rs.getDate("dtEmissao"),
						rs.getString("dsLocalEntrega"),
						rs.getFloat("vlPercDesconto"),
						rs.getDate("dtEntrega"),
						rs.getString("dsMotivo"),
						rs.getString("dsObservacao"),
						inAutorizado,
						rs.getInt("inAPagarPago"),
						rs.getFloat("vlTotal"),
						rs.getString("dsCondicaoVencto"));
			}
		} catch (Exception e) { e.printStackTrace(); 
		} 
		// Reached when no order matches or an exception was printed, so callers must handle null.
		return null;
	}
	
	public int gravaAutorizacaoOC(int cdEmpresa, int nrCompra, String dsUsuario, String dsChave){
		// dsUsuario is trimmed before escaping, so it must not be null; the key is stored as
		// given.
		String sql = "Update CmpOrd set DsUsuarioAut  = '"+escapaSql(dsUsuario.trim())+"'," +
					 "                  dsSenhaAut    = '"+escapaSql(dsChave)+"'," +	
					 "						  DtAutorizacao = "+stDataBase.dataHoraSql(new Date()) +
					 " Where cdEmpresa = "+cdEmpresa+
					 "   and nrCompra  = "+nrCompra +
					 "   and DtAutorizacao is null";
		if (!superConnection){ stConn = new stConnection(); }
		return stConn.updateSqlDataBase(sql);
	}
	
	// Duplica aspas simples para uso seguro em literal SQL
	private static String escapaSql(String valor){
		return valor == null ? null : valor.replace("'", "''");
	}
}
