/*
 * Builds the CRT search for the logged-in portal user and turns each matching GtcCrt row into a
 * fully populated model. The query joins movements (GtcCrtMv) and history (GtcHisEn), keeps only
 * InTipoCRT = 1, adds optional filters, and then limits rows to CRTs where the user is the sender
 * or recipient. For each row, the method calls ClienteControl, SisRotaControl, GtcHisEnControl and
 * GtcCrtMtControl with the same open connection. Those controls therefore run their lookups while
 * the outer ResultSet is still being read, and they leave the connection open.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.GtcCrtModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcCrtControl {

	public boolean superConnection 		= false;
	public  stConnection stConn  		= null;

	public GtcCrtControl() { 
	}

	public GtcCrtControl(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}

	/**
	 * Every String filter must be non-null because trim() is called on it, and a null tipoviagem
	 * throws when it is unboxed for the comparison.
	 */
	public ArrayList<GtcCrtModel> getCRTList(
			String nrCrt, String nrFaturaComercial
			,String cdRemetente, String cdDestinatario
			,java.util.Date dtEmissaoIni, java.util.Date dtEmissaoFim
			,String InstrucaoEmbarque, Integer tipoviagem) { 
		ArrayList<GtcCrtModel> lista = new ArrayList<GtcCrtModel>();
		// DISTINCT is needed because the movement join returns one row per movement. The Status
		// subquery picks the CdOcorrencia of the latest movement by DtCadastro, which
		// getDsSituacaocarga later turns into text.
		String sql = 
				" Select Distinct A.NrCrt,A.DsInstrucaoEmbarque,A.CdRemetente,A.CdDestinatario,A.CdRota," +
				"    A.DsCidadeRemetente,A.DsLocalEntrega,A.InTipoCrt,A.CdSequencia,A.NrFaturaComercial,A.DsLocalResp,"+
				"			(Select " + stDataBase.numRowsInicio(1) + " CdOcorrencia "+
				"			 From GtcCrtMv X "+
				"			 where X.NrCrt = A.NrCrt"+
				"			    AND X.InTipoCrt = A.InTipoCrt"+
				"			    AND X.CdSequenciaCRT = A.CdSequencia"+
				stDataBase.numRowsFim(1) + "           Order BY X.DtCadastro DESC) as Status "+
				" From GtcCrt A "+
				" INNER JOIN GtcCrtMv B "+
				"       ON A.NrCrt = B.NrCrt "+
				"       AND A.InTipoCrt = B.InTipoCrt "+
				"       AND A.CdSequencia = B.CdSequenciaCrt "+
				" INNER JOIN GtcHisEn C "+
				"       ON B.CdOcorrencia = C. CdHistoricoEntrega "+
				" Where A.InTipoCRT = 1" 
				;

		// Single quotes are doubled so the filter values stay inside their SQL literals
		if (!nrCrt.trim().isEmpty())
			sql += " AND A.NrCrt like '" + nrCrt.replace("'", "''") +"%'";
		if (!nrFaturaComercial.trim().isEmpty())
			sql += " AND A.NrFaturaComercial like '" + nrFaturaComercial.replace("'", "''") +"%'";
		if (!cdRemetente.trim().isEmpty())
			sql += " AND A.CdRemetente = '" + cdRemetente.replace("'", "''") +"'";
		if (!cdDestinatario.trim().isEmpty())
			sql += " AND A.CdDestinatario = '" + cdDestinatario.replace("'", "''") +"'";
		if (dtEmissaoIni != null)
			sql += " AND A.DtEmissao >= " + stDataBase.dataHoraSql(dtEmissaoIni);
		if (dtEmissaoFim != null)
			sql += " AND A.DtEmissao <= " + stDataBase.dataHoraSql(dtEmissaoFim);
		if (!InstrucaoEmbarque.trim().isEmpty())
			sql += " AND A.DsInstrucaoEmbarque = '" + InstrucaoEmbarque.replace("'", "''") +"'";
		// Values 0 and 1 keep only CRTs whose latest movement has C.inEntregue equal to that
		// value; 2 or more applies no delivery filter.
		if (tipoviagem < 2)
		{
			sql += " AND C.inEntregue = " +  tipoviagem + " and  B.CdOcorrencia = (SELECT TOP 1 CdOcorrencia "+ 
					"  FROM   GtcCrtMv X "+ 
					" WHERE  X.NrCrt = A.NrCrt "+ 
					"       AND X.InTipoCrt = A.InTipoCrt "+ 
					"      AND X.CdSequenciaCRT = A.CdSequencia "+ 
					" ORDER  BY X.DtCadastro DESC)";
		}
		// The access clause is always appended, so even a search with no other filters returns
		// only CRTs linked to the current user's inscription.
		sql += " AND ("; 
		sql += "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao()+"')";

		// With the prefix flag on, the first eight characters of the inscription widen the match;
		// for example, 12345678000100 becomes LIKE '12345678%'. This requires an inscription at
		// least eight characters long.
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
			sql += " OR  ( A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) +"%')";
		}
		// Extra OR conditions for the sender column come from getSisUsuClSql; the recipient column
		// gets the same treatment below.
		sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","OR");
		sql += " OR ";
		sql += "( A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao()+"')";

		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
			sql += " OR  ( A.CdDestinatario LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) +"%')";
		}
		sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","OR");
		sql += " ) ";

		// The connection is opened only after the SQL is complete, because the UsuarioControl
		// calls above do not use it.
		if(superConnection == false) stConn = new stConnection();

		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				// Each nested control receives stConn, so its superConnection is true and it will
				// not close the connection under this loop.
				GtcCrtModel gtccrt = new GtcCrtModel(
						rs.getString("nrCrt")
						,rs.getString("dsInstrucaoEmbarque") 
						,new ClienteControl(stConn).getCliente(rs.getString("cdRemetente"))
						,new ClienteControl(stConn).getCliente(rs.getString("cdDestinatario"))
						,new SisRotaControl(stConn).getRota(rs.getInt("cdRota"))
						,new GtcHisEnControl(stConn).getDsSituacaocarga(rs.getInt("Status"))
						,new GtcCrtMtControl(stConn).getMotoristaCrt(rs.getString("nrCrt"),rs.getInt("inTipoCrt"),rs.getInt("cdSequencia"))
						,rs.getString("dsLocalResp")
						,rs.getString("dsLocalEntrega")
						,rs.getInt("inTipoCrt")
						,rs.getInt("cdSequencia")
						,rs.getString("nrFaturaComercial")
						);
				lista.add(gtccrt);
			}		    

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getCRTList: "+ e.getMessage());
			// Unlike the sibling controls, which swallow errors, this method rethrows the failure
			// to the caller with the cause attached. The finally block still closes any connection
			// the method opened.
			throw new RuntimeException("Erro getCRTList: " + e.getMessage(), e);
		}finally{
			if(superConnection == false) 
				stConn.closeConnection();
		}
		return lista;
	}
}
