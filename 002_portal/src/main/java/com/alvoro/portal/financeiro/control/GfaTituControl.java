/*
 * Decides whether a customer is blocked for default. The customer's concept (SisConce) can block
 * credit outright. Otherwise, the sum of overdue, unpaid, uncancelled GFATitu balances is compared
 * with a credit limit taken from GTCEspec or, failing that, from EXPCFG. Connection handling comes
 * from Controls: the sub-controls all receive the same stConn, and only a connection opened here
 * is closed, in the finally block.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ExpCfgModel;
import com.alvoro.portal.financeiro.model.SisCliFaModel;
import com.alvoro.portal.financeiro.model.SisConceModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.Date;

public class GfaTituControl extends Controls{

	/*
	 * Construtor default.
	 */
	public GfaTituControl()
	{
		super();
	}

	/**
	 * @param stConn
	 * @see construtor default com stConnection e setando as classes para ter conexão do mesmo tipo
	 */
	public GfaTituControl(stConnection stConn)
	{
		super(stConn);
	}

	/**
	 * Essa função verifica se o usuario esta bloqueado por inadimplencia
	 * 
	 * @return
	 */
	public boolean verificaInadimplenciaUser(){
		
		// Uses the inscription of the user returned by UsuarioControl, so this checks the
		// logged-in customer.
		String cdInscricao = new UsuarioControl().ReturnUser().getCdInscricao();
		
		return verificaInadimplencia(cdInscricao);
		
	}
	
	/**
	 * 
	 * @return
	 * 
	 * Se o cliente passou do limite ou tem crédito bloqueado, a função retornara verdadeiro
	 */
	public boolean verificaInadimplencia(String cdInscricao) {
		// Sem Limite, limite OK,
		try {

			if (!superConnection) {
				this.stConn = new stConnection();
			}

			// Both lookups get this object's connection; exceptions thrown here are not caught and
			// reach the caller after the finally block runs.
			SisCliFaControl controlFa = new SisCliFaControl(stConn);

			SisCliFaModel SisCliFa = controlFa.getSisCliFa(cdInscricao);

			SisConceModel ConceitoCliente = new SisConceControl(stConn)
					.getConceito(SisCliFa.getCdConceitoCliente());

			// Any of the three block flags equal to 1 marks the customer as blocked without
			// looking at balances.
			if (ConceitoCliente.getFgBloqueiaCredito() == 1
					|| ConceitoCliente.getInBloqCredCortesia() == 1
					|| ConceitoCliente.getInBloqCredVista() == 1) {
				return true;
			}

			try {
				
				float vlLimiteCredito = 0;
				
				// A null limit becomes 0 through the isNull wrapper, and a missing GTCEspec row
				// also leaves the limit at 0.
				String sqlCfg = "Select " 	+ stDataBase.isNull() + "(VlLimiteCredito,0) as vlLimiteCredito From GTCEspec "
											+ " Where CdInscricao = '" + stDataBase.stringSQL(cdInscricao) +"'";
				
				ResultSet rsCfg = stConn.executaSqlDataBase(sqlCfg);
				
				if(rsCfg.next()) {
					vlLimiteCredito = rsCfg.getFloat("vlLimiteCredito");
				}
				// A limit of 0 or less falls back to the EXPCFG limit when that is 0 or more; e.g.
				// GTCEspec 0 and EXPCFG 500 gives 500, while EXPCFG -1 keeps the limit at 0.
				if(vlLimiteCredito <= 0) {
					ExpCfgModel EXPCfg = new ExpCfgControl(stConn).getExpCfg();
					if (EXPCfg.getVlLimiteCredito() >= 0) {
						vlLimiteCredito = EXPCfg.getVlLimiteCredito();
					}
				}
				
				// Only titles unpaid (DtPagto 0 or null), due before today and not cancelled
				// count; the sum is 0 when none match.
				String sql = " select " +  stDataBase.isNull() + "(Sum(VlSaldo),0) as VlSaldo from GFATitu "
						+ " where (DtPagto = 0 or DtPagto is null) "
						+ "   and DtVencimento < " + stDataBase.dataSql(new Date())
						+ "   and (DtCancelamento = 0 or DtCancelamento is null) "
						+ "   and CdInscricao = '" + stDataBase.stringSQL(cdInscricao)+"'";

				

				ResultSet rs = stConn.executaSqlDataBase(sql);

				if (rs.next()) {

					// Blocked only when the overdue sum strictly exceeds the limit: with limit 500
					// a total of 500 passes and 600 blocks; with limit 0 any overdue amount
					// blocks.
					if (rs.getFloat("vlSaldo") > vlLimiteCredito) {
						return true;
					}
				}
				

			} catch (Exception e) {
				// Errors in the limit or balance queries are printed and treated as not blocked.
				e.printStackTrace();
				return false;
			}

		} finally {
			if (!superConnection) {
				stConn.closeConnection();
			}
		}

		return false;

	}

}
