/*
 * Lists the items of a requisition from CmpReqIt, resolving each item code to its full record
 * through CmpItensControl on the same connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpReqItModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class CmpReqItControl {


	private boolean	superConnection	= false;
	private stConnection	stConn			= null;

	public CmpReqItControl(stConnection stConn)
	{
		this.stConn = stConn;
		superConnection = true;
	}

	public CmpReqItControl()
	{
	}

	/**
	 * Returns one CmpReqItModel per row, in the order the database returns them; an empty list
	 * when nothing matches, and after an error the items read before it, since the exception is
	 * only printed.
	 */
	public ArrayList<CmpReqItModel> getItensRequisicao(int cdempresa,int nrRequisicao)
	{
		ArrayList<CmpReqItModel> lista = new ArrayList<CmpReqItModel>();
		String sql = "Select cdEmpresa, nrRequisicao, cdItem, qtItem, cdUnidadeMedida, vlUnitario, cdUniMedConversao "
				+ "From CmpReqIt "
				+ " Where cdEMpresa = " + cdempresa
				+ "   and nrRequisicao = " + nrRequisicao;

		if (!superConnection)
		{
			stConn = new stConnection();
		}

		ResultSet rs = null;
		try
		{
			rs = stConn.executaSqlDataBase(sql);

			while (rs.next())
			{
				// The item lookup gets this object's connection, so it runs one query per row
				// while the outer result set is still open.
				lista.add(new CmpReqItModel(rs.getInt("cdEmpresa"), 
						rs.getInt("nrRequisicao"), 
						new CmpItensControl(stConn).getItem(rs.getInt("cdItem")), 
						rs.getFloat("qtItem"), 
						rs.getString("cdUnidadeMedida"), 
						rs.getFloat("vlUnitario"), 
						rs.getString("cdUniMedConversao")));

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (!superConnection && rs != null)
			{
				try
				{
					// An own connection is closed through the result set's statement; when the
					// query threw before returning a result set, this close is skipped.
					rs.getStatement().getConnection().close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return lista;
	}
}
