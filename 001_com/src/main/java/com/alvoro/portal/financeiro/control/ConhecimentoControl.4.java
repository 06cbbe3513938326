/*
 * Reads freight documents (conhecimentos) from the GTCCONHE table with SQL built by string
 * concatenation through stDataBase helpers. getDiasAtraso works out how many days late one
 * delivered document was, and getSearchConhecimentos lists undelivered documents that the
 * logged-in user may see, filling each ConhecimentoModel through other control classes. Both
 * methods share superConnection and stConn: when superConnection is false they close stConn in
 * finally, while a caller that sets it to true supplies and closes the connection itself.
 * getDiasAtraso never opens a connection, so stConn must already be set before it is called.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {

	/**
	 * When true, the caller owns stConn: neither method closes it, and getSearchConhecimentos
	 * keeps it instead of opening its own.
	 */
	public boolean superConnection = false;
	/**
	 * The connection used for every query here, and handed to the helper controls that fill each
	 * model.
	 */
	public stConnection stConn = null;

	/**
	 * Returns 0 when the document has no DtEntrega, when no row matches, when the delay is
	 * negative, or when anything throws.
	 */
	public int getDiasAtraso(int CdEmpresa, int NrSeqControle){

		int retorno = 0;
		String sql;
		ResultSet rs;
		try {

			// The delay is DtEntrega minus the latest non-null DtAgEndamento in GTCMOVEN for the
			// same company and sequence number, or, when there is no such date, minus the expected
			// delivery date from stDataBase.funcaoCalcDtPrevEntPerc. The difference is cast to an
			// integer. Example: delivered on day 10 and last scheduled for day 7 gives 3.
			sql = " Select Cast(A.DtEntrega - (CaSe When (Select Max(X.DtAgEndamento) From GTCMOVEN X Where X.CdEmpresa = A.CdEmpresa " +
				  "\t\t\t       \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t  \t\t         and X.NrSeqControle = A.NrSeqControle " +
				  "\t\t\t       \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t      and X.DtAgEndamento is not null) is not null then                             (Select Max(X.DtAgEndamento) From GTCMOVEN X Where   X.CdEmpresa = A.CdEmpresa " +
				  "\t\t\t\t\t\t\t\t\t   \t\t\t  \t\t\t                              and X.NrSeqControle = A.NrSeqControle " +
				  "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t   \t\t\t\t\t\t\t\t      and X.DtAgEndamento is not null)" +
				  "                else "+stDataBase.funcaoCalcDtPrevEntPerc("A","")+" end) as Integer) as QtDiasAtraso" +
				  " From Gtcconhe A" +
				  " where NrSeqControle = " + NrSeqControle +
				  "   and CdEmpresa = " + CdEmpresa +
				  "   and DtEntrega is not null";

			rs = stConn.executaSqlDataBase(sql);

			// Only the first row is read.
			if (rs.next()) {

				// Early delivery gives a negative value, which is clamped to 0. For example,
				// delivered on day 5 and scheduled for day 7 gives -2, which becomes 0.
				if (rs.getInt("QtDiasAtraso") < 0){

					retorno = 0;
				}
				else{

					retorno = rs.getInt("QtDiasAtraso");
				}

			}

			// In JDBC, closing the Statement also closes this ResultSet.
			rs.getStatement().close();

		} catch (Exception e) {

			// Any failure, including a null stConn, ends with a result of 0.
			e.printStackTrace();

			retorno = 0;
		} finally {

			// The null check lets this run even when no connection was ever set.
			if( !superConnection && stConn != null ){

		        stConn.closeConnection();
			}
		}

		return retorno;
	}

	/**
	 * Keeps documents with InConhecimento 0 and no DtEntrega that were emitted between dtIni and
	 * DtFim, both inclusive. On failure it returns whatever was collected before the exception,
	 * which may be an empty list or a partial one.
	 */
	public ArrayList<ConhecimentoModel> getSearchConhecimentos( java.util.Date dtIni, java.util.Date DtFim, int nrPlan, String nrPlaca, String nrDt ){

		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		String sql;
		ResultSet rs;

		try {

			// A fresh connection is opened only when this object owns it; the finally block closes
			// it again.
			if( !superConnection ){

		        stConn = new stConnection();
			}

		    // isNull wraps flags and quantities so that null becomes 0. Subqueries add the route
		    // mileage, nrBo (the count of CCECTRCO rows for the sequence number) and the urgent
		    // flag of the linked collection. The SISLOCVE join J is limited to the row with the
		    // highest cdsequencia for the plate, or to no row at all (J.CdSequencia null), so
		    // earlier location rows do not repeat the document.
		    sql  =  " SELECT " +
	    		"	A.CdEmpresa," +
			  	"		A.NrSeqControle," +
			  	"		A.NrDoctoFiscal," +
			  	"		A.cdTpDoctoFiscal," +
			  	"		A.DtEmissao," +
			  	"		A.CdInscricao," +
			  	"		A.DsLocalEntrega," +
			  	"		B.DsEntidade as DsPagador," +
			  	"		"+stDataBase.isNull()+"(A.InTipoFatura,0) as InTipoFatura," +
			  	"     "+stDataBase.isNull()+"(InFatura,0) as InFatura, " +
			  	"		"+stDataBase.isNull()+"(InTipoFrete,0) as InTipoFrete, " +
			  	"		A.CdRemetente," +
			  	"		C.DsEntidade as DsRemetente, " +
			  	"		C.DsApelido  as DsApelidoRem," +
			  	"		A.CdDestinatario, " +
			  	"		D.DsEntidade as DsDestinatario," +
			  	"		D.DsApelido  as DsApelidoDes, " +
			  	"       A.CdConsignatario," +
			  	"		E.DsEntidade as DsConsignatario, " +
			  	"		E.DsApelido  as DsApelidoCon," +
			  	"		A.CdRedespacho, " +
			  	"		F.DsRedespacho, " +
			  	"		A.NrCepColeta, " +
			  	"		A.NrCepEntrega, " +
			  	"		A.NrCepCalcAte," +
			  	"     "+stDataBase.isNull()+"(A.VlMercadoria,0) as VlMercadoria," +
			  	" 	"+stDataBase.isNull()+"(A.QtPeso,0) as QtPeso, " +
			  	" 	"+stDataBase.isNull()+"(A.QtVolume,0) as QtVolume, " +
			  	"		A.CdNatureza," +
			  	"		G.DsNatureza, " +
			  	"		A.CdEspecie, " +
			  	"		H.DsEspecie," +
			  	"     A.VlFretePeso, " +
			  	"		A.VlFreteValor, " +
			  	"		A.VlADEME, " +
			  	"		A.VlITR, " +
			  	"		A.VlSECCAT, " +
			  	"		A.VlDespacho, " +
			  	"		A.VlPedagio, " +
			  	"		A.VlSuframa, " +
			  	"		A.VlBalsa, " +
			  	"		A.VlSeguro, " +
			  	"		A.VlGris, " +
			  	"		A.VLTDE, " +
			  	"		A.VlOutros," +
			  	"		A.VlLiquido, " +
			  	"		A.VlTotalPrestacao, " +
			  	"		A.VlICMS, " +
			  	"		A.VlBaseCalculo, " +
			  	"		A.InIcms, " +
			  	"		A.DsPlacaVeiculo," +
			  	"		A.NrDoctoCartaFrete," +
			  	"		A.DtEntrega," +
			  	"		A.CdMotorista," +
			  	"		(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, " +
			  	"		I.DsNome," +
			  	"		I.DsApelido, " +
			  	"		(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo," +
			  	"		(SELECT "+stDataBase.isNull()+"(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa and bb.NrColeta = A.NrColeta) as fgUrgente" +
			  	" FROM  GTCCONHE A"+stDataBase.sqlWithNoLock()+" " +
			  	"		LEFT JOIN SISCli B "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = B.CdInscricao" +
				" 		LEFT JOIN SISCli C "+stDataBase.sqlWithNoLock()+" ON A.CdRemetente = C.CdInscricao" +
				" 		LEFT JOIN SISCli D "+stDataBase.sqlWithNoLock()+" ON A.CdDestinatario = D.CdInscricao" +
				" 		LEFT JOIN SISCli E "+stDataBase.sqlWithNoLock()+" ON A.CdConsignatario = E.CdInscricao" +
				" 		LEFT JOIN GTCRed F "+stDataBase.sqlWithNoLock()+" ON A.CdRedespacho = F.CdRedespacho" +
				" 		LEFT JOIN GTCNatur G "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = G.CdNatureza" +
				" 		LEFT JOIN GTCTPCAR H "+stDataBase.sqlWithNoLock()+" ON A.CdEspecie = H.CdEspecie " +
				"			LEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf " +
				"			LEFT JOIN SISLOCVE J "+stDataBase.sqlWithNoLock()+" ON J.NrPlaca = A.DsPlacaVeiculo" +
				" WHERE (J.cdsequencia = (select max(cdsequencia) from sislocve jj where jj.nrplaca = J.nrplaca) or J.CdSequencia is null) "+
				"	AND A.InConhecimento = 0	" +
				"	and A.DtEntrega is null " +
			  	"	and	A.DtEmissao >= "+ stDataBase.dataSql( dtIni ) +
			  	"	and A.DtEmissao <= "+ stDataBase.dataSql( DtFim );

		 	// The plate is passed through stDataBase.sqlInjectionTratament before it is placed
		 	// inside quotes.
		 	if ( nrPlaca != null && !nrPlaca.isEmpty()) {
		 		sql = sql + " and A.DsPlacaVeiculo = '"+ stDataBase.sqlInjectionTratament( nrPlaca ) +"'";
		    }

		 	// nrDt is parsed as a BigDecimal, so text that is not a number throws. That exception
		 	// is caught below and gives an empty list. toPlainString writes a value such as 1E+3
		 	// as 1000. The filter keeps documents with at least one linked invoice (GTCNF through
		 	// GTCNfCon) carrying that transport number.
		 	if ( nrDt != null && !nrDt.isEmpty()) {

		 		sql = sql + " and (select count(*) from GTCNF aa  Inner Join GTCNfCon bb on aa.CdRemetente = bb.CdInscricao and aa.NrNotaFiscal = bb.NrNotaFiscal and aa.NrSerie = bb.NrSerie "+
	    				"where  bb.CdEmpresa = A.CdEmpresa and "+
						" bb.NrSeqControle = A.NrSeqControle " +
						"and aa.NrTransporte = "+ new BigDecimal( nrDt.trim() ).toPlainString() +") > 0";

		    }

	    	// only records where the logged user is sender, recipient or payer
	    	sql = sql + " AND ( " ;
	    		sql = sql + "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() +"')";
	    			// With InConPrefixoCNPJ equal to 1, the first 8 characters also match by
	    			// prefix: a CdInscricao of 12345678000190 matches 12345678%. An inscription
	    			// shorter than 8 characters makes substring throw, which ends the search.
	    			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
	    				sql = sql + " or  ( A.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) +"%')";
	    			}
	    			// getSisUsuClSql appends extra conditions on the same column, joined with or.
	    			sql = sql + new UsuarioControl().getSisUsuClSql("A.CdRemetente", "or" );
	    			sql = sql + " OR ";
    			sql = sql + "( A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() +"')";
    				if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
    					sql = sql + " or  ( A.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) +"%')";
	    			}
	    			sql = sql + new UsuarioControl().getSisUsuClSql("A.CdDestinatario", "or" );
	    			sql = sql + " OR ";
    			sql = sql + "( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() +"')";
    				if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
    					sql = sql + " or  ( A.CdInscricao like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) +"%')";
	    			}
	    			sql = sql + new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or" );
	    			// The outer parentheses group the sender, recipient and payer alternatives, so
	    			// the ORs cannot get round the date and status conditions joined by AND.
	    			sql = sql + " ) ";

	    	// Newest location update comes first; where documents with no location row (null
	    	// DtAtualizacao) appear depends on how the database orders nulls.
	    	sql = sql + "ORDER BY J.DtAtualizacao DESC" ;

	    	rs = stConn.executaSqlDataBase(sql);

		 	// For each row, the helper controls run further queries on the same stConn: three CEP
		 	// lookups, the GTCMOVEN movements, the last vehicle location, the invoices, the GRIS
		 	// protocol for the driver and the freight letter. Monetary values are rounded to 2
		 	// decimals by stString.Arredonda. JDBC column labels ignore case, so Vltde and
		 	// FgUrgente read VLTDE and fgUrgente.
		 	while(rs.next()){

		 		conhecList.add(new ConhecimentoModel(
		 				rs.getInt("CdEmpresa"),
		 				rs.getInt("NrSeqControle"),
		 				rs.getInt("NrDoctoFiscal"),
		 				rs.getInt("CdTpDoctoFiscal"),
		 				rs.getDate("DtEmissao"),
		 				rs.getString("CdInscricao"),
		 				rs.getString("DsPagador"),
		 				rs.getInt("InTipoFatura"),
		 				rs.getInt("InFatura"),
		 				rs.getInt("InTipoFrete"),
		 				rs.getString("CdRemetente"),
		 				rs.getString("DsRemetente"),
		 				rs.getString("CdDestinatario"),
		 				rs.getString("DsDestinatario"),
		 				rs.getString("CdConsignatario"),
		 				rs.getString("DsConsignatario"),
		 				rs.getString("CdRedespacho"),
		 				rs.getString("DsRedespacho"),
		 				new SisCepControl( stConn ).getSisCep(rs.getString("NrCepColeta")),
		 				new SisCepControl( stConn ).getSisCep(rs.getString("NrCepEntrega")),
		 				new SisCepControl( stConn ).getSisCep(rs.getString("NrCepCalcAte")),
		 				rs.getFloat("VlMercadoria"),
		 				rs.getFloat("QtPeso"),
		 				rs.getFloat("QtVolume"),
		 				rs.getInt("CdNatureza"),
		 				rs.getString("DsNatureza"),
		 				rs.getInt("CdEspecie"),
		 				rs.getString("DsEspecie"),
		 				stString.Arredonda( rs.getFloat("VlFretePeso"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlFreteValor"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlADEME"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlITR"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlSECCAT"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlDespacho"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlPedagio"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlSuframa"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlBalsa"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlSeguro"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlGris"), 2 ),
		 				stString.Arredonda( rs.getFloat("Vltde"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlOutros"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlLiquido"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlTotalPrestacao"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlICMS"), 2 ),
		 				stString.Arredonda( rs.getFloat("VlBaseCalculo"), 2 ),
		 				rs.getInt("InIcms"),
		 				new GtcMovEnControl(stConn).getGtcMovEnList(
		 						rs.getInt("CdEmpresa"),
		 						rs.getInt("NrSeqControle")),
		 				rs.getString("DsPlacaVeiculo"),
		 				rs.getString("NrDoctoCartaFrete"),
		 				rs.getTimestamp("DtEntrega"),
		 				new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
		 				new NotaFiscalControl(stConn).getNotaFiscalConhecimento(
		 						rs.getInt("CdEmpresa"),
		 						rs.getInt("NrSeqControle")),
		 				rs.getString("DsLocalEntrega"),
		 				rs.getInt("nrBo"),
		 				new GtcGrisControl( stConn ).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
		 				new FtrCftControl( stConn ).getCartaFreteConhecimento(
		 						rs.getInt("CdEmpresa"),
		 						rs.getInt("NrSeqControle")),
		 				null,
		 				null,
		 				rs.getString("DsNome"),
		 				rs.getString("DsApelido"),
		 				rs.getString("DsApelidoRem"),
		 				rs.getString("DsApelidoDes"),
		 				rs.getString("DsApelidoCon"),
		 				rs.getFloat("QtKmPercComer"),
		 				rs.getInt("FgUrgente")
		 				));

		 	}

		 	// Closing the Statement also releases the ResultSet.
		 	if (rs != null) rs.getStatement().close();

		}
		catch (Exception e) {

			// The list is still returned; it holds only the models built before the failure.
			e.printStackTrace();

			System.out.println("Erro: getSearchConhecimentos: " + e.getMessage());

		} finally {

			// This closes the connection opened at the start of the method, and the helper
			// controls used it too.
			if( !superConnection ){

		        stConn.closeConnection();
			}
		}

		return conhecList;
	}
}
