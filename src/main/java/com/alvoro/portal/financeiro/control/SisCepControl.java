/*
 * Looks up CEP data in SISCEP: a single CEP, the distinct states, the cities of a state, the
 * branch that serves a CEP or a city, and whether a CEP's region takes pickups or deliveries.
 * Region and branch data come from joining SISCEP.CdRegiao to SISRegia and SISRegia.CdEmpresa to
 * SISEmpre. Text inputs pass through stDataBase.sqlInjectionTratament before going into the SQL.
 * Each method uses the constructor's connection when one was given, and otherwise opens a
 * connection and closes it before returning.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.FilialAtendeModel;
import com.alvoro.portal.financeiro.model.SisCepModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisCepControl{

	public   boolean	  superConnection	= false;
	public   stConnection stConn = null;

	public  SisCepControl(){}

	public SisCepControl(stConnection stConn){
		this.stConn = stConn;
		superConnection = true;
	}
	/**
	 * Returns null when no row matches or the query fails, so callers must check the result before
	 * using it.
	 */
	public SisCepModel getSisCep(String nrCep){

		SisCepModel siscep = null;
		
		// A null CEP is searched as "0" rather than producing an error.
		if (nrCep == null){nrCep = "0";}
		
		String sql = "Select CdCep, NrCep, DsLogradouros, DsLocal, DsUf, DsBairro, DsTipo, CdRegiao from siscep "+ stDataBase.sqlWithNoLock()+
					 " where nrCep = '"+stDataBase.sqlInjectionTratament(nrCep)+"'";
		try{
			if (!superConnection) {stConn = new stConnection();}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				siscep = new SisCepModel(rs.getInt ("CdCep"), 	
						rs.getString ("NrCep")				, 
						rs.getString ("DsLogradouros")		,
						rs.getString ("DsLocal")			,
						rs.getString ("DsUf")				,
						rs.getString ("DsBairro")			,
						rs.getString ("DsTipo")				,
						rs.getInt    ("CdRegiao"));
			}
		} catch (Exception e){
			e.printStackTrace();
			System.out.println("Errro getSisCep: "+e.getMessage());
		} finally{
			if (!superConnection) {stConn.closeConnection();}
		}

		return siscep;
	}
	/**
	 * Each model carries only DsUf; the other fields are blank strings and zeros. The NrCep > 0
	 * condition leaves out rows with a zero CEP.
	 */
	public ArrayList<SisCepModel> getSisCepUF(){

		ArrayList<SisCepModel> arr = new ArrayList<SisCepModel>();
		String sql = "select Distinct  DsUf from siscep "+ stDataBase.sqlWithNoLock() +
		" where NrCep > 0 order by DsUF";
		
		try{
			if (!superConnection) {stConn = new stConnection();}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				arr.add(new SisCepModel(0,
						""						,
						""						,
						""						,
						rs.getString("DsUf")		,
						""						,
						""						,
						0						));
			}

		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Errro getSisCepUF: "+e.getMessage());
		}finally{
			if (!superConnection) {stConn.closeConnection();}
		}
		return arr;
	}

	/**
	 * Each model carries only DsLocal. A state with no rows gives an empty list.
	 */
	public ArrayList<SisCepModel> getSisCepCidade(String DsUf){

		ArrayList<SisCepModel> arr = new ArrayList<SisCepModel>();
		String sql = " select Distinct DsLocal from siscep "+ stDataBase.sqlWithNoLock()+
					 " Where DsUF = '" +stDataBase.sqlInjectionTratament(DsUf)+"'"+
					 "  order by DsLocal";
		try{
			if (!superConnection) {stConn = new stConnection();}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				arr.add(new SisCepModel(0,
						""						,
						""						,
						rs.getString("DsLocal")	,
						""						,
						""						,
						""						,
						0						));
			}

		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Errro getSisCepCidade: "+e.getMessage());
		}finally{
			if (!superConnection) {stConn.closeConnection();}
		}
		return arr;
	}

	/**
	 * When a CEP is given, the query matches that CEP directly. When the CEP is null, it first
	 * picks the branch and region pair that covers the most CEPs of the given city and state, then
	 * reads a SISCEP row for that pair. Returns null when nothing matches or the read fails.
	 */
	public FilialAtendeModel getFilialAtendimento(String nrCep , String DsUf , String DsCidade){

			FilialAtendeModel filAten = null;
			if (!superConnection) {stConn = new stConnection();}
			String sql =" SELECT "+stDataBase.numRowsInicio(1)+
						"		A.DsLocal as DsLocalInformado,"+
						"		A.DsUF as DsUFInformado,"+
						"		C.CdEmpresa,"+
						"		C.DsEmpresa,"+
						"		C.DsEmail,"+
						"	    C.DsEndereco,"+
						"     B.InEntDomingo,"+
		 				"     B.InEntSegunda,"+
						"     B.InEntTerca,"+
						"     B.InEntQuarta,"+
						"     B.InEntQuinta,"+
						"     B.InEntSexta,"+
						"     B.InEntSabado,"+
						"     C.NrTelefone,"+
						"     C.NrCep,"+
						"     C.DsBairro,"+
							"     (Select max(DsLocal) from siscep where siscep.NrCep = C.NrCep) as DsLocal,"+ //AMARRACAO COM A CIDADE
							"     (Select max(DsUF) from siscep where siscep.NrCep = C.NrCep) as DsUF,"+ //AMARRACAO COM UF
						"     B.InColeta,"+
						"     B.InEntrega"+
						" FROM  SISCEP A "+stDataBase.sqlWithNoLock() +
						" Left Join SISRegia B "+stDataBase.sqlWithNoLock() +
						" on A.CdRegiao = B.CdRegiao"+
						" Left Join SISEmpre C "+stDataBase.sqlWithNoLock() +
						" on B.CdEmpresa = C.CdEmpresa"+
						" where ";
			//usa o CEP quando informado; senao, busca pela cidade e UF
			if (nrCep != null){
				sql+=" A.NrCep = '"+stDataBase.sqlInjectionTratament(nrCep)+"'";
			}else{
				/*
				 * Sem CEP: busca a filial e a regiao de atendimento pela cidade e UF,
				 * priorizando a combinacao com mais CEPs
				 */
				String sql2=" SELECT 		"+stDataBase.isNull()+"(C.CdEmpresa,0) as CdEmpresa,"+
						"		"+stDataBase.isNull()+"(B.CdRegiao,0) as CdRegiao,"+
						"		count(*) "+
						"	FROM SISCEP A "+stDataBase.sqlWithNoLock() +
						"	Left Join SISRegia B "+stDataBase.sqlWithNoLock() +
						" on A.CdRegiao = B.CdRegiao "+
						"	Left Join SISEmpre C "+stDataBase.sqlWithNoLock() +
						" on B.CdEmpresa = C.CdEmpresa "+
						"	where A.DsLocal = '"+stDataBase.sqlInjectionTratament(DsCidade)+"' and A.DsUF = '"+stDataBase.sqlInjectionTratament(DsUf)+"' "+stDataBase.numRowsFim(1)+
						"	Group By C.CdEmpresa,B.CdRegiao Order by 3 desc";
				// The clause order by 3 desc sorts on count(*), so the first row is the pair with
				// the most CEPs. For example, 40 CEPs under branch 2, region 5 against 3 CEPs with
				// no region gives 2 and 5. The isNull wrapper turns a missing branch or region
				// into 0.
				ResultSet rs = stConn.executaSqlDataBase(sql2);
				// Both values stay 0 when the city and state have no SISCEP rows or the read
				// fails. The final query then looks for branch 0 and region 0.
				int cdEmpresa = 0;
				int cdRegiao = 0;
				try {
					if (rs.next()) {
						cdEmpresa = rs.getInt("CdEmpresa");
						cdRegiao = rs.getInt("CdRegiao");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				sql += "C.CdEmpresa = "+cdEmpresa+" and B.CdRegiao = "+cdRegiao;

			}
			// The clause order by C.CdEmpresa desc puts the highest branch code first, and only
			// that first row is read below.
			sql+= stDataBase.numRowsFim(1)+" order by C.CdEmpresa desc";

			// This query, like the one for the pair, runs outside the try block, so a failure here
			// skips the close in finally.
			ResultSet rs = stConn.executaSqlDataBase(sql);
			try {

				if (rs.next()) {
					filAten = new FilialAtendeModel();
					filAten.setDsLocalInformado(rs.getString("DsLocalInformado"));
					filAten.setDsUFInformado(rs.getString("DsUFInformado"));
					filAten.setInEntDomingo(rs.getInt("InEntDomingo"));
					filAten.setInEntSegunda(rs.getInt("InEntSegunda"));
					filAten.setInEntTerca(rs.getInt("InEntTerca"));
					filAten.setInEntQuarta(rs.getInt("InEntQuarta"));
					filAten.setInEntQuinta(rs.getInt("InEntQuinta"));
					filAten.setInEntSexta(rs.getInt("InEntSexta"));
					filAten.setInEntSabado(rs.getInt("InEntSabado"));
					filAten.setInColeta(rs.getInt("InColeta"));
					filAten.setInEntrega(rs.getInt("InEntrega"));
					filAten.setCdEmpresa(rs.getInt("CdEmpresa"));
					filAten.setDsEmpresa(rs.getString("DsEmpresa"));
					filAten.setDsEmail(rs.getString("DsEmail"));
					filAten.setDsEndereco(rs.getString("DsEndereco"));
					filAten.setNrTelefone(rs.getString("NrTelefone"));
					filAten.setDsLocal(rs.getString("DsLocal"));
					filAten.setDsUF(rs.getString("DsUF"));
					// The branch CEP is passed through stString.addZeroEsquerda with a length of 8
					// before it is stored.
					filAten.setNrCep(stString.addZeroEsquerda(8,rs.getString("NrCep")));
					filAten.setDsBairro(rs.getString("DsBairro"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Errro getFilialAtendimento: "+e.getMessage());

			} finally {
				if (!superConnection) {stConn.closeConnection();}
			}
		return filAten;
	}
	/**
	 * @param coletaEntrega  1-coleta , outro valor-Entrega
	 */
	public int isRegiaoAtendidaParaColetasEntregas(String nrCep , int coletaEntrega){
		FilialAtendeModel filAten = new FilialAtendeModel();

		if (!superConnection) {stConn = new stConnection();}

		String sql = " SELECT "+
				"		    B.InColeta, "+
				"            B.InEntrega"+
				"    FROM  SISCEP A       "+stDataBase.sqlWithNoLock() +
				" Left Join SISRegia B "+stDataBase.sqlWithNoLock() +
				" on A.CdRegiao = B.CdRegiao"+
				" where    "+
				" A.NrCep = '"+stDataBase.sqlInjectionTratament(nrCep)+"'";
			try {


			ResultSet rs = stConn.executaSqlDataBase(sql);

			if (rs.next()) {

					filAten.setInColeta(rs.getInt("InColeta"));
					filAten.setInEntrega(rs.getInt("InEntrega"));


			}else {

				// The defaults are set explicitly so that an unknown CEP reports 0 for both pickup
				// and delivery.
				filAten.setInColeta(0);
				filAten.setInEntrega(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro isRegiaoAtendidaParaColetasEntregas: "+e.getMessage());

		}  finally {
			if (!superConnection) {stConn.closeConnection();}
		}
		return coletaEntrega ==1 ? filAten.getInColeta():filAten.getInEntrega() ;
	}
}
