/*
 * Reads conhecimentos (freight documents) from GTCCONHE and related tables. Each query is built as
 * SQL text, run through stConnection, and each row becomes a ConhecimentoModel. Most list methods
 * enrich every row by creating further controls (CEP, movements, notes, vehicle location and
 * others) on the same stConn, so the connection must stay open until the row loop ends. The
 * stConn/superConnection pair decides who owns the connection: an instance built with one reuses
 * it and never closes it, while a default instance opens and closes one per call. Visibility is
 * limited by the current user from UsuarioControl.ReturnUser, matching sender, recipient or payer,
 * optionally by CNPJ root and by the clauses from getSisUsuClSql. The chart methods fill a
 * temporary table and sum it per situation, and the file methods copy or zip documents under the
 * Tomcat root.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CceColetModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.GedMovModel;
import com.alvoro.portal.financeiro.model.GtcConCEModel;
import com.alvoro.portal.financeiro.model.GtcManModel;
import com.alvoro.portal.financeiro.model.GtcMveDgModel;
import com.alvoro.portal.financeiro.model.GtcSitCgModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.WebCfgModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stString;
import com.alvoro.portal.utils.stUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.sql.ResultSet;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles freight documents (conhecimentos): queries on the conhecimento table GTCConhe, delay in
 * days for a document and search of documents filtered by date, plate and user permissions.
 */
public class ConhecimentoControl {
	
	/**
	 * When true, stConn belongs to the caller and stays open after each method returns; when
	 * false, each method opens its own stConnection and closes it.
	 */
	public boolean superConnection = false;
	/**
	 * Shared with every helper control built during a call, so their lookups run on the same
	 * connection as the main query. When superConnection is false, each method overwrites it with
	 * a fresh stConnection and closes it in finally. The value left after such a call is therefore
	 * a closed connection.
	 */
	public stConnection stConn =  null;
	
	/**
	 * Leaves superConnection false, so every method opens and closes its own connection.
	 */
	public ConhecimentoControl(){
		
	}
	
	/**
	 * The instance never closes this connection; the caller keeps ownership. A null argument is
	 * not checked, and later calls then fail on their first query.
	 */
	public ConhecimentoControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
		
	}
	
	/**
	 * Builds an AND group for one party column from the current user. It holds equality with the
	 * user's inscription, then the trimmed clauses from getSisUsuClSql, then a LIKE on the first
	 * eight characters when InConPrefixoCNPJ is 1. For E.CdRemetente and inscription
	 * 98765432000110 with the prefix set, the text ends in or (E.CdRemetente LIKE '98765432%')).
	 * getLocalizacaoPorNF uses it when no inscription is passed.
	 */
	private String getCdInscricaoUsuario( String dsCampoInscricao )
	{
		String retorno = "";
		
		UsuarioControl usrControl = new UsuarioControl();
		
		retorno = " (" + dsCampoInscricao + " = '" + usrControl.ReturnUser().getCdInscricao() + "') ";
		
		// Trimmed so the text follows the closing bracket of the equality directly. Whatever it
		// returns becomes part of the same bracketed OR group.
		retorno += usrControl.getSisUsuClSql( dsCampoInscricao, "or" ).trim();
		
		// Inclui todas as inscricoes com a mesma raiz de CNPJ (8 primeiros digitos)
		if ( usrControl.ReturnUser().getInConPrefixoCNPJ() == 1 )
		{
			retorno += " or (" + dsCampoInscricao + " LIKE '" + usrControl.ReturnUser().getCdInscricao().substring( 0, 8 ) + "%')";
		}

		return " and (" + retorno + ")";
	}
	
	/**
	 * Same list, without the CT-e access key on each row.
	 */
	public ArrayList<ConhecimentoModel> getConhecimentoList( int CdFilial, int CdFatura, int CdParcela )
	{
		return getConhecimentoList( CdFilial, CdFatura, CdParcela, false );
	}
	
	/**
	 * Lists the conhecimentos linked to invoice items in GTCFATIT, optionally narrowed by branch,
	 * invoice and instalment. A value of 0 or less leaves that filter out, so all three at 0 list
	 * every invoice item. Each row also runs a note lookup and, when incluiGtcConCE is true, an
	 * access-key lookup on the same connection. On any exception it prints a short message and
	 * returns the rows gathered so far.
	 */
	public ArrayList<ConhecimentoModel> getConhecimentoList( int CdFilial, int CdFatura, int CdParcela, boolean incluiGtcConCE )
	{
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		// DsConhecimento joins the company and the fiscal number with a slash, so company 3 and
		// document 1520 give '3 / 1520'. The concatenation operator comes from stDataBase because
		// it differs between databases. GTCCONHE is left-joined, so an invoice item with no
		// matching conhecimento still gives a row, with nulls in the B columns.
		String sql = " SELECT \t\t(Cast(A.CdEmpresaConhec as VarChar(4)) " + stDataBase.concatenar() + " ' / ' " + stDataBase.concatenar() + " Cast(B.NrDoctoFiscal as VarChar(6))) as DsConhecimento, " +
					 "\t\tB.DtEmissao, " +
					 "\t\tC.DsEntidade as DsRemetente,"+
					 "\t\tD.DsEntidade as DsDestinatario, " +
					 "\t\tB.CdEmpresa," +
					 "\t\tB.NrSeqControle, " +
					 "\t\tB.NrDoctoFiscal, " +
					 "\t\tB.QtPeso, " +
					 "\t\tB.vlTRT, " +
					 "\t\tB.vlMercadoria, " +
					 "\t\tB.VlLiquido " +
					 " FROM  GTCFATIT A " + stDataBase.sqlWithNoLock() +
					 " LEFT JOIN GTCCOnhe B " + stDataBase.sqlWithNoLock() + " on A.CdEmpresaConhec = B.CdEmpresa and A.NrSeqControle = B.NrSeqControle" +
					 " LEFT JOIN SISCLI   C " + stDataBase.sqlWithNoLock() + " on B.CdRemetente = C.CdInscricao " +
					 " LEFT JOIN SISCLI   D " + stDataBase.sqlWithNoLock() + " on B.CdDestinatario = D.CdInscricao " +
					 " WHERE A.NrSeqControle = A.NrSeqControle";
		
		// The base WHERE compares NrSeqControle with itself. That holds for every row whose
		// NrSeqControle is not null, and it lets each optional filter below start with AND.
		if ( CdFilial > 0 )
		{
			sql += " AND A.CdEmpresa = " + CdFilial;
		}
		
		if ( CdFatura > 0 )
		{
			sql += " AND A.CdFatura = " + CdFatura;
		}
		
		if ( CdParcela > 0 )
		{
			sql += " AND A.CdParcela = " + CdParcela;
		}
		
		try
		{
			if ( !superConnection )
			{
				stConn = new stConnection();
			}
			
			// Runs the query; the per-row lookups below reuse this same connection while rs is
			// still open.
			ResultSet rs = stConn.executaSqlDataBase( sql );
			
			while( rs.next() )
			{
				// JDBC matches column labels without regard to case, so vlTrt here reads the
				// column selected as vlTRT.
				ConhecimentoModel modelCE = new ConhecimentoModel( rs.getString("DsConhecimento"),
						                                           rs.getDate("DtEmissao"),
						                                           rs.getString("DsRemetente"),
						                                           rs.getString("DsDestinatario"),
						                                           rs.getFloat("QtPeso"),
						                                           rs.getFloat("VlLiquido"),
						                                           rs.getFloat("vlTrt"),
						                                           rs.getFloat("vlMercadoria"),
						                                           new NotaFiscalControl( this.stConn ).getNotaFiscalConhecimento( rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle") ) );
				
				// The constructor call above does not take company, control number or fiscal
				// number, so they are set here. For an invoice item without a conhecimento, getInt
				// returns 0 for the null keys.
				modelCE.setCdEmpresa( rs.getInt("cdEmpresa") );
				modelCE.setNrSeqControle( rs.getInt("nrSeqControle") );
				modelCE.setNrDoctoFiscal( rs.getInt("NrDoctoFiscal") );
				
				if ( incluiGtcConCE )
				{
					// Uses the conhecimento's own company and control number. For an item without
					// a conhecimento, these are 0 and the lookup runs with 0 and 0.
					modelCE.setGtcConCE( new GtcConCEControl( this.stConn ).getCdChaveAcesso( rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle") ) );
				}
				
				conhecList.add( modelCE );
			}
			
			// The statement is closed only on the normal path. After an exception, the finally
			// block only handles the connection.
			if ( rs != null )
			{
				rs.getStatement().close();
			}
		}
		catch( Exception e )
		{
			// Prints only the method name, not the exception, and returns whatever rows were added
			// before the failure.
			System.out.println( "Erro: getConhecimentoList" );
		}
		finally
		{
			if ( this.superConnection == false )
			{
				this.stConn.closeConnection();
			}
		}

		return conhecList;		
	}
	
	/**
	 * Loads one conhecimento with its values, party names and related records for the detail view.
	 * It returns an empty ConhecimentoModel, never null, both when no row matches and when a
	 * lookup fails, so the return value alone cannot tell those cases apart.
	 */
	public ConhecimentoModel getEspelhoConhecimento(int cdEmpresa, int nrSeqControle){
		
		ConhecimentoModel espConhe = new ConhecimentoModel();
		
		// Besides the main table, three subqueries add the route's kilometres, a count of CCECTRCO
		// rows matched on NrSeqControle alone (as nrBo), and the urgency flag of the collection.
		// isNull turns a missing value into 0. J supplies VlTfb to VlTda. Every join is a left
		// join, so a missing related row gives nulls, not a lost conhecimento.
		String sql = 
			" SELECT "+
			"	A.CdEmpresa, "+
			"	A.NrSeqControle, "+
			"	A.NrDoctoFiscal, "+
			"	A.CdTpDoctoFiscal, "+
			"	A.DtEmissao, "+
			"	A.CdInscricao, "+
			"	A.DsLocalEntrega, "+
			"	B.DsEntidade as DsPagador, "+ 
			"	" + stDataBase.isNull() + "(A.InTipoFatura,0) as InTipoFatura," +
			"     " + stDataBase.isNull() + "(InFatura,0) as InFatura, " +
			"	"   + stDataBase.isNull() + "(InTipoFrete,0) as InTipoFrete, " + 
			"	A.CdRemetente,"+
			"	C.DsEntidade as DsRemetente, "+
			"	C.DsApelido  as DsApelidoRem, "+
			"	A.CdDestinatario, "+
			"	D.DsEntidade as DsDestinatario,"+
			" 	D.DsApelido  as DsApelidoDes, "+
			"     A.CdConsignatario,"+
			"	E.DsEntidade as DsConsignatario, "+
			"	E.DsApelido  as DsApelidoCon, "+
			"	A.CdRedespacho, "+
			"	F.DsRedespacho, "+
			"	A.NrCepColeta, "+
			"	A.NrCepEntrega, "+
			"	A.NrCepCalcAte,"+
			"     " + stDataBase.isNull() + "(A.VlMercadoria,0) as VlMercadoria,"+
			" 	" + stDataBase.isNull() + "(A.QtPeso,0) as QtPeso, "+
			" 	" + stDataBase.isNull() + "(A.QtVolume,0) as QtVolume, "+
			"	A.CdNatureza,"+
			"	G.DsNatureza, "+
			"	A.CdEspecie, "+
			"	H.DsEspecie,"+
			"     A.VlFretePeso, "+
			"	A.VlFreteValor, "+
			"	A.VlSECCAT, "+
			"	A.VlDespacho, "+
		    "	A.VlPedagio, "+ 
			"	A.VlADEME, "+
			"	A.VlGris, "+ 
			"	A.VlITR, "+ 
			"	A.VlSuframa, "+ 
			"	A.VlBalsa, "+ 
			"	A.VlSeguro, "+
		    "	A.VlCap, "+
		    "	A.VlCad, "+
		    "	A.VlTep, "+
		    "	J.VlTfb, "+
		    "	J.VlTas, "+
		    "	J.VlTce, "+
		    "	J.VlTdc, "+
		    "	J.VlTda, "+
			"	A.VlTde, "+
			"	A.VlTrt, "+
			"	A.VlDesc, "+
			"	A.VlOutros,"+ 
			"	A.VlLiquido, "+ 
			"	A.VlTotalPrestacao, "+ 
			"	A.VlICMS, "+
			"	A.VlBaseCalculo, "+ 
			"	A.InIcms, "+ 
			"	A.DsPlacaVeiculo,"+ 
			"	A.NrDoctoCartaFrete,"+ 
			"	A.DtEntrega, "+ 
			"	A.CdMotorista,"+ 
			"	(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, "+ 
			"	I.DsNome,"+
			"	I.DsApelido, "+
			"	(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo," + 
			"	(SELECT "+stDataBase.isNull()+"(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa and bb.NrColeta = A.NrColeta) as fgUrgente," +
			"      A.InTipoEmissao "+
			" FROM  GTCCONHE A "+stDataBase.sqlWithNoLock() +
			" 	Left Join SISCli B "+stDataBase.sqlWithNoLock() +" on A.CdInscricao = B.CdInscricao"+
			" 	Left Join SISCli C "+stDataBase.sqlWithNoLock() +" on A.CdRemetente = C.CdInscricao"+
			" 	Left Join SISCli D "+stDataBase.sqlWithNoLock() +" on A.CdDestinatario = D.CdInscricao"+
			" 	Left Join SISCli E "+stDataBase.sqlWithNoLock() +" on A.CdConsignatario = E.CdInscricao"+
			" 	Left Join GTCRed F "+stDataBase.sqlWithNoLock() +" on A.CdRedespacho = F.CdRedespacho"+
			" 	Left Join GTCNatur G "+stDataBase.sqlWithNoLock() +" on A.CdNatureza = G.CdNatureza"+
			" 	Left Join GTCTPCAR H "+stDataBase.sqlWithNoLock() +" on A.CdEspecie = H.CdEspecie"+
			"       LEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf "+
			"		LEFT JOIN GTCCONIA J "+stDataBase.sqlWithNoLock()+" ON J.CdEmpresa = A.CdEmpresa and J.NrSeqControle = A.NrSeqControle "+
			" WHERE "+
			"	A.CdEmpresa = " + cdEmpresa +
			"	and A.NrSeqControle = " + nrSeqControle;
		
		try {
			if(!this.superConnection)stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next()){
				// The arguments are positional, so their order must match this ConhecimentoModel
				// constructor exactly. The three CEP objects, movements, vehicle location, notes,
				// GRIS protocol and freight letter each run one more query on stConn while rs is
				// still open. FgUrgente is read although the alias is fgUrgente, since labels
				// ignore case.
				espConhe = new ConhecimentoModel(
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
						new SisCepControl(stConn).getSisCep(rs.getString("NrCepColeta")),
						new SisCepControl(stConn).getSisCep(rs.getString("NrCepEntrega")),
						new SisCepControl(stConn).getSisCep(rs.getString("NrCepCalcAte")),
						rs.getFloat("VlMercadoria"),
						rs.getFloat("QtPeso"),
						rs.getFloat("QtVolume"),
						rs.getInt("CdNatureza"),
						rs.getString("DsNatureza"),
						rs.getInt("CdEspecie"),
						rs.getString("DsEspecie"),
						stString.Arredonda(rs.getFloat("VlFretePeso"), 2),
						stString.Arredonda(rs.getFloat("VlFreteValor"), 2),
						stString.Arredonda(rs.getFloat("VlADEME"), 2),
						stString.Arredonda(rs.getFloat("VlITR"), 2),
						stString.Arredonda(rs.getFloat("VlSECCAT"), 2),
						stString.Arredonda(rs.getFloat("VlDespacho"), 2),
						stString.Arredonda(rs.getFloat("VlPedagio"), 2),
						stString.Arredonda(rs.getFloat("VlSuframa"), 2),
						stString.Arredonda(rs.getFloat("VlBalsa"), 2),
						stString.Arredonda(rs.getFloat("VlSeguro"), 2),
						stString.Arredonda(rs.getFloat("VlGris"), 2),
						stString.Arredonda(rs.getFloat("VlTde"), 2),
						stString.Arredonda(rs.getFloat("VlOutros"), 2),
						stString.Arredonda(rs.getFloat("VlLiquido"), 2),
						stString.Arredonda(rs.getFloat("VlTotalPrestacao"), 2),
						stString.Arredonda(rs.getFloat("VlICMS"), 2),
						stString.Arredonda(rs.getFloat("VlBaseCalculo"), 2),
						rs.getInt("InIcms"),
						new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
						rs.getString("DsPlacaVeiculo"),
						rs.getString("NrDoctoCartaFrete"),
						rs.getTimestamp("DtEntrega"),
						new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
						new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),
						rs.getString("DsLocalEntrega"),
						rs.getInt("nrBo"),
						new GtcGrisControl(stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
						new FtrCftControl(stConn).getCartaFreteConhecimento(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),
						null,
						null,
						rs.getString("DsNome"),
						rs.getString("DsApelido"),
						rs.getString("DsApelidoRem"),
						rs.getString("DsApelidoDes"),
						rs.getString("DsApelidoCon"),
						rs.getFloat("QtKmPercComer"),
						rs.getInt("FgUrgente"),
						stString.Arredonda(rs.getFloat("VlCap"),2),
						stString.Arredonda(rs.getFloat("VlCad"),2),
						stString.Arredonda(rs.getFloat("VlTep"),2),
						stString.Arredonda(rs.getFloat("VlTfb"),2),
						stString.Arredonda(rs.getFloat("VlTas"),2),
						stString.Arredonda(rs.getFloat("VlTce"),2),
						stString.Arredonda(rs.getFloat("VlTdc"),2),
						stString.Arredonda(rs.getFloat("VlTda"),2),
						stString.Arredonda(rs.getFloat("VlTrt"),2),
						stString.Arredonda(rs.getFloat("VlDesc"),2),
						rs.getInt("InTipoEmissao")					
				);
				// Delivery proof and app images are attached only when the row exists, after the
				// model has been built.
				espConhe.setComprovanteEntrega(new GedMovControl(stConn).buscaComprovante(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")));
				espConhe.setImgsComprovanteApp(new GtcMveDgControl(stConn).getComprovanteList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"), 0));
			}
			// Closed outside the if, so the statement is released whether or not a row was found.
			rs.getStatement().close();
		} catch (Exception e) {
			// Only the message is printed, and the empty model created at the start is returned.
			System.out.println("Erro: getEspelhoConhecimento" + e.getMessage());
		} finally {
			if(!this.superConnection)stConn.closeConnection();
		}
		
		return espConhe;
	}
	
	/**
	 * Copies a stored file into the temp folder under the Tomcat root and returns its path
	 * relative to that root. For example, ged\comp.jpg is copied to <root>/temp/comp.jpg and
	 * temp/comp.jpg is returned. On any failure, including a missing source file, it prints the
	 * error and returns null.
	 */
	public String getArquivoDownloadComprovanteEntrega( String arquivo )
	{
		try
	    {
	        // recupera o arquivo a ser copiado
	        File origem = new File( arquivo );
	        // Splits on both slash kinds, so Windows and Unix paths give the same last segment,
	        // which becomes the output file name.
	        String[] dados = arquivo.split("[\\\\/]");
	        arquivo = dados[ dados.length - 1];
	        
	        String dirSaida = stConnection.getRootTomcat() + "/temp";
	        String arqOut = dirSaida + "/" + arquivo;
	        
	        // cria o arquivo de destino
	        File destino = new File( arqOut );
	        
	        // destino já existe?
	        if ( destino.exists() )
	        {
	            // apaga
	            destino.delete();
	        }
	        
	        // Declared outside the inner try, so the finally can close whichever channel was
	        // opened. Any existing file of the same name was deleted first, so the copy replaces
	        // it.
	        FileChannel sourceChannel = null;
	        FileChannel destinationChannel = null;
	        
	        try
	        {
	            // new InputStream
	            sourceChannel = new FileInputStream( origem ).getChannel();
	            // new OutputStream
	            destinationChannel = new FileOutputStream( destino ).getChannel();
	            // efetua a cópia
	            sourceChannel.transferTo( 0, sourceChannel.size(), destinationChannel );
	            
	            // Returned from inside the try. The finally still runs and closes both channels
	            // before the caller receives the path.
	            return "temp/" + arquivo;
	        }
	        finally
	        {
	            if ( ( sourceChannel != null ) && ( sourceChannel.isOpen() ))
	            {
	                sourceChannel.close();
	            }
	            
	            if ( ( destinationChannel != null ) && ( destinationChannel.isOpen() ))
	            {
	            	destinationChannel.close();
	            }
	        }
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        System.out.println("Erro: getArquivoDownloadComprovanteEntrega");
	    }
		
		return null;
	}
	
	/**
	 * Returns the days between delivery and the reference date. The reference is the latest
	 * scheduling date in GTCMOVEN, or the computed expected delivery date when none exists. For
	 * example, delivered on day 10 and scheduled for day 7 gives 3. Delivered on day 5 and
	 * scheduled for day 7 gives -2, which is reported as 0. It also returns 0 when the document
	 * has no delivery date or the query fails.
	 */
	public int getDiasAtraso(int CdEmpresa, int NrSeqControle){
		int retorno = 0;
		
		try{
			// The database subtracts the reference date from DtEntrega and casts the result to a
			// whole number of days. The MAX over GTCMOVEN appears twice: once to test whether a
			// scheduling date exists and once to use it. funcaoCalcDtPrevEntPerc supplies the
			// expression for the forecast date.
			String sql = " Select Cast(A.DtEntrega - " +
							     " (CaSe " +
							     " When (Select Max(X.DtAgEndamento) " +
							     " 		From GTCMOVEN X " +
							     " 		Where X.CdEmpresa = A.CdEmpresa " +
							     " 		and X.NrSeqControle = A.NrSeqControle " +
							     " 		and X.DtAgEndamento is not null) is not null " +
							     " then " +
							     " 		(Select Max(X.DtAgEndamento) " +
							     " 		From GTCMOVEN X " +
							     " 		Where   X.CdEmpresa = A.CdEmpresa " +
							     " 		and X.NrSeqControle = A.NrSeqControle " +
							     " 		and X.DtAgEndamento is not null) " +
							     "  else " + stDataBase.funcaoCalcDtPrevEntPerc("A","") + " end) as Integer) as QtDiasAtraso" +

						" From Gtcconhe A" +
						" where NrSeqControle = " + NrSeqControle +
						"   and CdEmpresa = " + CdEmpresa +
						"   and DtEntrega is not null";
			
			// Without a shared connection it opens its own and closes it afterwards.
			if(superConnection != true) stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if(rs.next()){
				if(rs.getInt("QtDiasAtraso") < 0){
					retorno = 0;
				}else{
					retorno = rs.getInt("QtDiasAtraso");
				}
			}
			
			if(rs != null){
				rs.getStatement().close();
			}
			
		}catch(Exception e){
			// Any exception is printed and yields 0, the same value as an on-time delivery, so
			// callers cannot tell a failure from no delay.
			e.printStackTrace();
			retorno = 0;
		}finally{
			if(superConnection != true){
				stConn.closeConnection();
			}
		}
		
		return retorno;
	}
	
	/**
	 * Lists undelivered documents (DtEntrega null, InConhecimento 0) issued between dtIni and
	 * DtFim inclusive, limited to those the current user may see.
	 */
	public ArrayList<ConhecimentoModel> getSearchConhecimentos(Date dtIni,Date DtFim,int nrPlan,String nrPlaca,String nrDt){
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		try{	 
			// With superConnection set, the caller owns stConn, and this method neither opens nor
			// closes it.
			if(superConnection != true) stConn = new stConnection();
			 
			// J is the vehicle-location table joined on the plate. The first WHERE condition
			// keeps, per plate, only the location row with the highest cdsequencia, or documents
			// with no location row at all. A plate with sequences 4, 5 and 9 therefore contributes
			// only row 9, and each document appears once.
			String sql = " SELECT 	" +
							" A.CdEmpresa," +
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
							"		D.DsApelido  as DsApelidoDes," +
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
						" 		LEFT JOIN SISCli B "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = B.CdInscricao" +
						" 		LEFT JOIN SISCli C "+stDataBase.sqlWithNoLock()+" ON A.CdRemetente = C.CdInscricao" +
						" 		LEFT JOIN SISCli D "+stDataBase.sqlWithNoLock()+" ON A.CdDestinatario = D.CdInscricao" +
						" 		LEFT JOIN SISCli E "+stDataBase.sqlWithNoLock()+" ON A.CdConsignatario = E.CdInscricao" +
						" 		LEFT JOIN GTCRed F "+stDataBase.sqlWithNoLock()+" ON A.CdRedespacho = F.CdRedespacho" +
						" 		LEFT JOIN GTCNatur G "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = G.CdNatureza" +
						" 		LEFT JOIN GTCTPCAR H "+stDataBase.sqlWithNoLock()+" ON A.CdEspecie = H.CdEspecie " +
						"			LEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf " +
						"			LEFT JOIN SISLOCVE J "+stDataBase.sqlWithNoLock()+" ON J.NrPlaca = A.DsPlacaVeiculo" +
					" WHERE (J.cdsequencia = (select max(cdsequencia) from sislocve jj where jj.nrplaca = J.nrplaca) or J.CdSequencia is null) " +
					"	AND A.InConhecimento = 0	" +
					"	and A.DtEntrega is null " +
					"	and	A.DtEmissao >= " + stDataBase.dataSql(dtIni)  + 
					"	and A.DtEmissao <= " + stDataBase.dataSql(DtFim);
					
					// An optional plate filter, escaped by sqlInjectionTratament before being
					// quoted into the SQL. Null or empty means any plate.
					if(nrPlaca != null && !nrPlaca.isEmpty()){
						sql += " and A.DsPlacaVeiculo = '" + stDataBase.sqlInjectionTratament(nrPlaca) + "'";
					}
					
					// The optional transport number is parsed as a BigDecimal, so a non-numeric
					// value throws and the method returns an empty list. toPlainString keeps it
					// free of exponent notation, so "1E+3" is written as 1000. A document matches
					// when at least one of its linked notes carries that NrTransporte.
					if(nrDt != null && !nrDt.isEmpty()){
						sql += " and (select count(*) from GTCNF aa " + 
								" Inner Join GTCNfCon bb on aa.CdRemetente = bb.CdInscricao and aa.NrNotaFiscal = bb.NrNotaFiscal and aa.NrSerie = bb.NrSerie" + 
								" where  bb.CdEmpresa = A.CdEmpresa and  bb.NrSeqControle = A.NrSeqControle and aa.NrTransporte = "+ new BigDecimal(nrDt.trim()).toPlainString() +") > 0";
					}
					
					// The permission conditions are ORed inside one parenthesised group. Without
					// the brackets, each OR would bypass the date, status and plate filters above.
					sql += " AND ( ";
					
					// The user sees documents where they are sender, recipient or payer
					// (CdInscricao). Whatever getSisUsuClSql returns for each column lands inside
					// this same group.
					sql += "( A.CdRemetente = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
				
					// With InConPrefixoCNPJ set to 1, any inscription sharing the first 8
					// characters also matches. For example, 12345678000199 becomes like
					// '12345678%'. An inscription shorter than 8 characters throws here, and the
					// method returns an empty list.
					if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
						sql += " or  ( A.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
					}
					
					sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","or");
					
					// Separates the sender block from the recipient block. Each block holds
					// equality, the optional prefix LIKE and the getSisUsuClSql alternatives for
					// one column.
					sql += " OR ";
					
					sql += "( A.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
					
					if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
						sql += " or  ( A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
					}
					    
					sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","or");
					
					sql += " OR ";
						
					sql += "( A.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
					
					if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
						sql += " or  ( A.CdInscricao like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
					}
								
					sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao","or");
					
					// Closes the permission group opened before the sender block. The trailing
					// space keeps the ORDER BY apart from the bracket.
					sql += " ) "; 
					
					// Documents whose vehicle location was updated most recently come first.
					sql += "ORDER BY J.DtAtualizacao DESC";
					
			// The whole SQL, including the permission group, was built after the connection was
			// opened. An exception while building it is therefore caught below, and an owned
			// connection is still closed.
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			// Each row runs several further lookups on the same stConn. The connection must stay
			// open until the loop ends, and it is closed only in the finally block.
			while(rs.next()){
				// The argument order must match this ConhecimentoModel constructor. It is the same
				// list as in getEspelhoConhecimento up to FgUrgente, without the extra tax values
				// and InTipoEmissao.
				conhecList.add(new ConhecimentoModel(rs.getInt("CdEmpresa"),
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
												    new SisCepControl(stConn).getSisCep(rs.getString("NrCepColeta")),
												    new SisCepControl(stConn).getSisCep(rs.getString("NrCepEntrega")),
												    new SisCepControl(stConn).getSisCep(rs.getString("NrCepCalcAte")),
												    rs.getFloat("VlMercadoria"),
												    rs.getFloat("QtPeso"),
												    rs.getFloat("QtVolume"),
												    rs.getInt("CdNatureza"),
												    rs.getString("DsNatureza"),
												    rs.getInt("CdEspecie"),
												    rs.getString("DsEspecie"),
												    stString.Arredonda(rs.getFloat("VlFretePeso"),2),
												    stString.Arredonda(rs.getFloat("VlFreteValor"),2),
												    stString.Arredonda(rs.getFloat("VlADEME"),2),
												    stString.Arredonda(rs.getFloat("VlITR"),2),
												    stString.Arredonda(rs.getFloat("VlSECCAT"),2),
												    stString.Arredonda(rs.getFloat("VlDespacho"),2),
												    stString.Arredonda(rs.getFloat("VlPedagio"),2),
												    stString.Arredonda(rs.getFloat("VlSuframa"),2),
												    stString.Arredonda(rs.getFloat("VlBalsa"),2),
												    stString.Arredonda(rs.getFloat("VlSeguro"),2),
												    stString.Arredonda(rs.getFloat("VlGris"),2),
												    stString.Arredonda(rs.getFloat("Vltde"),2),
												    stString.Arredonda(rs.getFloat("VlOutros"),2),
												    stString.Arredonda(rs.getFloat("VlLiquido"),2),
												    stString.Arredonda(rs.getFloat("VlTotalPrestacao"),2),
												    stString.Arredonda(rs.getFloat("VlICMS"),2),
												    stString.Arredonda(rs.getFloat("VlBaseCalculo"),2),
												    rs.getInt("InIcms"),
												    new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),
												    rs.getString("DsPlacaVeiculo"),
												    rs.getString("NrDoctoCartaFrete"),
												    rs.getTimestamp("DtEntrega"),
												    new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
												    new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),	
												    rs.getString("DsLocalEntrega"),
												    rs.getInt("nrBo"),
												    new GtcGrisControl(stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
												    new FtrCftControl(stConn).getCartaFreteConhecimento(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),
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
			
			// Closing the statement also closes its ResultSet.
			if(rs != null){
				rs.getStatement().close();
			}
		}catch(Exception e){			
			// On failure the list keeps any rows already added, so callers may get a partial
			// result.
			e.printStackTrace();
			// Both the stack trace and a short message go to the console; nothing is rethrown.
			System.out.println("Erro: getSearchConhecimentos: " + e.getMessage());
		}finally{
			if(superConnection != true){
				stConn.closeConnection();
			}
		}
		return conhecList;

	}
	
	// Lists the undelivered documents issued in the given period where the current user
	// (or a linked customer) is the sender, the recipient or the payer.
	public ArrayList<ConhecimentoModel> getConsultaConhecimento(Date dtEmissaoIni,Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos,String cdRemetente, String cdDestinatario,boolean entregue,boolean naoEntregue){
		// The list stays empty when no row matches.
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		// Both emission date bounds are inclusive. Only rows with InConhecimento = 0 and no
		// delivery date are selected.
		String sql =   " SELECT "
				+ "\t\tA.CdEmpresa,"
				+ "\t\tA.NrSeqControle,"
				+ "\t\tA.NrDoctoFiscal,"
				+ "\t\tA.cdTpDoctoFiscal,"
				+ "\t\tA.DtEmissao,"
				+ "\t\tA.CdInscricao,"
				+ "\t\tA.DsLocalEntrega,"
				+ "\t\tB.DsEntidade as DsPagador,"
				+ "\t\t"+stDataBase.isNull()+"(A.InTipoFatura,0) as InTipoFatura," 
				+ "     "+stDataBase.isNull()+"(InFatura,0) as InFatura, "  
				+ "\t\t"+stDataBase.isNull()+"(InTipoFrete,0) as InTipoFrete, "  
				+ "\t\tA.CdRemetente,"
				+ "\t\tC.DsEntidade as DsRemetente, "
				+ "\t\tC.DsApelido  as DsApelidoRem,"
				+ "\t\tA.CdDestinatario, " 
				+ "\t\tD.DsEntidade as DsDestinatario,"
				+ "\t\tD.DsApelido  as DsApelidoDes, "
				+ "     A.CdConsignatario,"
				+ "\t\tE.DsEntidade as DsConsignatario, " 
				+ "\t\tE.DsApelido  as DsApelidoCon,"
				+ "\t\tA.CdRedespacho, " 
				+ "\t\tF.DsRedespacho, "
				+ "\t\tA.NrCepColeta, " 
				+ "\t\tA.NrCepEntrega, " 
				+ "\t\tA.NrCepCalcAte,"
				+ "     "+stDataBase.isNull()+"(A.VlMercadoria,0) as VlMercadoria,"
				+ "\t\t"+stDataBase.isNull()+"(A.QtPeso,0) as QtPeso, "
				+ " \t"+stDataBase.isNull()+"(A.QtVolume,0) as QtVolume, "
				+ "\t\tA.CdNatureza,"
				+ "\t\tG.DsNatureza, "
				+ "\t\tA.CdEspecie, "
				+ "\t\tH.DsEspecie,"
				+ "       A.VlFretePeso, "
				+ "\t\tA.VlFreteValor, " 
				+ "\t\tA.VlADEME, " 
				+ "\t\tA.VlITR, " 
				+ "\t\tA.VlSECCAT, " 
				+ "\t\tA.VlDespacho, " 
				+ "\t\tA.VlPedagio, " 
				+ "\t\tA.VlSuframa, " 
				+ "\t\tA.VlBalsa, " 
				+ "\t\tA.VlSeguro, " 
				+ "\t\tA.VlGris, " 
				+ "\t\tA.VLTDE, " 
				+ "\t\tA.VlOutros,"
				+ "\t\tA.VlLiquido, " 
				+ "\t\tA.VlTotalPrestacao, " 
				+ "\t\tA.VlICMS, " 
				+ "\t\tA.VlBaseCalculo, " 
				+ "\t\tA.InIcms, " 
				+ "\t\tA.DsPlacaVeiculo,"
				+ "\t\tA.NrDoctoCartaFrete,"
				+ "\t\tA.DtEntrega,"
				+ "\t\tA.CdMotorista,"
				+ "\t\t(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, "
				+ "\t\tI.DsNome,"
				+ "\t\tI.DsApelido, "
				+ "\t\t(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo,"
				+ "\t\t(SELECT "+stDataBase.isNull()+"(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa and bb.NrColeta = A.NrColeta) as fgUrgente"
				+ " FROM  GTCCONHE A "+stDataBase.sqlWithNoLock()
				+ " LEFT JOIN SISCli B "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = B.CdInscricao"
				+ " LEFT JOIN SISCli C "+stDataBase.sqlWithNoLock()+" ON A.CdRemetente = C.CdInscricao"
				+ " LEFT JOIN SISCli D "+stDataBase.sqlWithNoLock()+" ON A.CdDestinatario = D.CdInscricao"
				+ " LEFT JOIN SISCli E "+stDataBase.sqlWithNoLock()+" ON A.CdConsignatario = E.CdInscricao"
				+ " LEFT JOIN GTCRed F "+stDataBase.sqlWithNoLock()+" ON A.CdRedespacho = F.CdRedespacho"
				+ " LEFT JOIN GTCNatur G "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = G.CdNatureza"
				+ " LEFT JOIN GTCTPCAR H "+stDataBase.sqlWithNoLock()+" ON A.CdEspecie = H.CdEspecie "
				+ "\tLEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf "
				+ "\tLEFT JOIN SISLOCVE J "+stDataBase.sqlWithNoLock()+" ON J.NrPlaca = A.DsPlacaVeiculo"
				+ " WHERE "
				+ "\tA.InConhecimento = 0\t"
				+ "\tand A.DtEntrega is null "
				+ "\tand\tA.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni)
				+ "\tand A.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);

		sql += " AND ( ";//Inicia a condição	
		
		// This parenthesised OR group is what limits rows to the current user. Lines 97 and 118
		// open and close it so the emission date and delivery filters apply to every alternative.
		sql += "( A.CdRemetente = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";	
		// When InConPrefixoCNPJ is 1, any code sharing the user's first 8 characters also matches.
		// For example, 12345678000199 matches 12345678%. substring(0, 8) needs at least 8
		// characters, and this runs before the try block, so a shorter code throws to the caller.
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
		// Further alternatives for the same column come from UsuarioControl and are joined with
		// "or".
		sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","or");
		
		// Separates the sender alternatives from the recipient ones. Each party block has the same
		// three parts: exact match, optional prefix LIKE and getSisUsuClSql.
		sql += " OR ";
		
		sql += "( A.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";	
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","or");

		sql += " OR ";

		// Payer block, read from A.CdInscricao, the same column the B join uses for DsPagador.
		sql += "( A.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdInscricao like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao","or");
		
		// After this bracket, any of the three party blocks admits a row, but only among rows that
		// passed the date, status and delivery conditions.
		sql += " ) "; //Finaliza a condição	
		
		// J is joined only for this ordering, by the vehicle's DtAtualizacao. It relies on the
		// trailing space left by line 118.
		sql+="ORDER BY J.DtAtualizacao DESC";
		
		try {
			// When superConnection is true, the caller supplies stConn and keeps ownership, so it
			// is neither opened here nor closed in finally.
			if(this.superConnection==false)
				this.stConn = new stConnection();
			
			// Unlike getSearchConhecimentos, the SQL here was built before the try. An exception
			// while building it therefore reaches the caller, and no connection is opened.
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			
			// Each row runs further queries on the same connection: three CEP lookups, movements,
			// vehicle location, invoices, GRIS protocol and freight letter. The connection must
			// therefore stay open until the loop ends.
			while(rs.next())
				conhecList.add(new ConhecimentoModel(rs.getInt("CdEmpresa"), 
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
						new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepColeta")),
						new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepEntrega")),
						new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepCalcAte")),
						stString.Arredonda(rs.getFloat("VlMercadoria"),2),
						rs.getFloat("QtPeso"),
						rs.getFloat("QtVolume"),
						rs.getInt("CdNatureza"),
						rs.getString("DsNatureza"),
						rs.getInt("CdEspecie"),
						rs.getString("DsEspecie"),
						stString.Arredonda(rs.getFloat("VlFretePeso"),2),
						stString.Arredonda(rs.getFloat("VlFreteValor"),2),
						stString.Arredonda(rs.getFloat("VlADEME"),2),
						stString.Arredonda(rs.getFloat("VlITR"),2),
						stString.Arredonda(rs.getFloat("VlSECCAT"),2),
						stString.Arredonda(rs.getFloat("VlDespacho"),2),
						stString.Arredonda(rs.getFloat("VlPedagio"),2),
						stString.Arredonda(rs.getFloat("VlSuframa"),2),
						stString.Arredonda(rs.getFloat("VlBalsa"),2),
						stString.Arredonda(rs.getFloat("VlSeguro"),2),
						stString.Arredonda(rs.getFloat("VlGris"),2),
						stString.Arredonda(rs.getFloat("VLTDE"),2),
						stString.Arredonda(rs.getFloat("VlOutros"),2),
						stString.Arredonda(rs.getFloat("VlLiquido"),2),
						stString.Arredonda(rs.getFloat("VlTotalPrestacao"),2),
						stString.Arredonda(rs.getFloat("VlICMS"),2),
						stString.Arredonda(rs.getFloat("VlBaseCalculo"),2),
						rs.getInt("InIcms"),
						new GtcMovEnControl(this.stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")), 
						rs.getString("DsPlacaVeiculo"), 
						rs.getString("NrDoctoCartaFrete"), 
						rs.getTimestamp("DtEntrega"),
						new SisLocVeControl(this.stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
						new  NotaFiscalControl(this.stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")), 
						rs.getString("DsLocalEntrega"), 
						rs.getInt("nrBo"),
						new GtcGrisControl(this.stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
						new FtrCftControl(this.stConn).getCartaFreteConhecimento(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
						null,
						null,
						rs.getString("DsNome"),
						rs.getString("DsApelido"),
						rs.getString("DsApelidoRem"),
						rs.getString("DsApelidoDes"),
						rs.getString("DsApelidoCon"),
						rs.getFloat("QtKmPercComer"),
						rs.getInt("FgUrgente")));
			
			// Closing the statement also releases the result set it produced.
			if(rs != null)
				rs.getStatement().close();
			
			return conhecList;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getConsultaConhecimento: "+e.getMessage());
			// The rows added before the failure are returned, so a short result and an error look
			// the same to the caller.
			return conhecList;
		} finally {
			// A connection opened here is always closed, whether the query succeeds or fails.
			if(this.superConnection==false)
				this.stConn.closeConnection();
		}
	}
	
	/**
	 * Lists CT-e conhecimentos whose GTCCONCE row has InSituacaoOperacao 2. The list is narrowed
	 * by an optional date range, note, fiscal number and invoice, and is always limited to
	 * documents where the current user is sender, recipient or payer. Each row carries sender and
	 * recipient display names and an access key fetched again through GtcConCEControl. On errors,
	 * the rows gathered so far are returned.
	 */
	public ArrayList<ConhecimentoModel> getListaCteProd(Date dtEmissaoIni, Date dtEmissaoFim, int nrDoctoFiscal, int nrNotaFiscal, int cdFatura){
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		// DISTINCT removes the repeats caused by the invoice-item and note joins. Each name uses
		// the customer's nickname when it is not null or blank, and otherwise the full name, so a
		// DsApelido of '' shows DsEntidade.
		String sql = 
			" SELECT "+        
			"        DISTINCT " +
			"        B.CdChaveAcesso, "+        
			"        A.CdRemetente, "+        
			"        CASE  "+        
			"          WHEN D.DsApelido IS NOT NULL "+        
			"               AND D.DsApelido <> '' THEN D.DsApelido "+        
			"          ELSE D.DsEntidade "+        
			"        END AS DsRemetente, "+        
			"        A.CdDestinatario, "+        
			"        CASE  "+        
			"          WHEN E.DsApelido IS NOT NULL "+        
			"               AND E.DsApelido <> '' THEN E.DsApelido "+        
			"          ELSE E.DsEntidade "+        
			"        END AS DsDestinatario, "+        
			"        A.CdEmpresa, "+        
			"        A.NrDoctoFiscal, "+        
			"        A.NrSeqControle, "+        
			"        A.DtEmissao "+        
			" FROM  GTCCONHE A "+
			"        LEFT JOIN GTCCONCE B "+        
			"          ON B.CdEmpresa = A.CdEmpresa "+        
			"             AND B.NrSeqControle = A.NrSeqControle "+        
			"        LEFT JOIN GTCFATIT C "+        
			"          ON C.CdEmpresaConhec = A.CdEmpresa "+        
			"             AND A.NrSeqControle = C.NrSeqControle "+        
			"        LEFT JOIN SISClI D "+        
			"          ON D.CdInscricao = A.CdRemetente "+        
			"        LEFT JOIN SISClI E "+        
			"          ON E.CdInscricao = A.CdDestinatario "+        
			"        LEFT JOIN GTCNFCON F "+        
			"          ON F.CdEmpresa = A.CdEmpresa "+        
			"             AND F.NrSeqControle = A.NrSeqControle "+        
			" WHERE B.InSituacaoOperacao = 2 "+ 
			" AND   " + stDataBase.isNull() + "(A.InConhecimento,0) = 0";
		// The base WHERE tests B.InSituacaoOperacao = 2, and NULL never equals 2. A conhecimento
		// without a GTCCONCE row is therefore left out despite the left join. A null start date
		// leaves the lower bound open.
		if(dtEmissaoIni != null)
			sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
		// After one day is added, the end bound is exclusive, so any time on the last day still
		// falls inside the range.
		if(dtEmissaoFim != null)
			sql += " AND A.DtEmissao < " + stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1));
		// Zero or negative numbers skip these filters. A filter on F or C also drops conhecimentos
		// without a matching note or invoice item, because the NULL from the left join never
		// equals the number.
		if(nrNotaFiscal > 0)
			sql += "  AND F.nrNotaFiscal = " + nrNotaFiscal;	
		if(nrDoctoFiscal > 0)
			sql += "  AND A.nrDoctoFiscal = " + nrDoctoFiscal;
		if(cdFatura > 0)
			sql += "  AND C.cdFatura = " + cdFatura;
		
		// The user restriction is always added here, with no all-CNPJ exception, unlike the
		// six-argument overload.
		sql += "  AND ( ";
		sql += "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","or");
		sql += "  OR ";
		sql += "( A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += "  or  ( A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","or");
		sql += "  OR ";
		sql += "( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += "  or  ( A.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao","or");
		sql += " ) ";
		sql += " ORDER BY A.CdEmpresa, A.NrDoctoFiscal, A.DtEmissao";
	
		try {
			// Opened only after the SQL is complete. A failure while building it, such as a short
			// inscription, reaches the caller without touching the connection.
			if(!this.superConnection)stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			// Each row runs one access-key lookup on the same connection, so the connection must
			// stay open for the whole loop.
			while(rs.next()){
				conhecList.add(
						new ConhecimentoModel(
								rs.getString("DsRemetente"),
								rs.getString("DsDestinatario"),
								rs.getInt("CdEmpresa"),
								rs.getInt("NrDoctoFiscal"),
								rs.getDate("DtEmissao"),
								new GtcConCEControl(stConn).getCdChaveAcesso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"))
								)
						);
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getCteDownloadXMLPDF");
			// Returns the rows gathered before the failure. The finally still closes an owned
			// connection first.
			return conhecList;
		} finally {
			if(!this.superConnection)stConn.closeConnection();
		}
		return conhecList;
	}
	
	/**
	 * Método para recuperar os conhecimentos (CT-e) com situação de operação 2, 
	 * filtrados pelos parâmetros informados e pelos cnpjs que o usuário pode consultar.
	 * @param dtEmissaoIni
	 * @param dtEmissaoFim
	 * @param nrDoctoFiscal
	 * @param nrNotaFiscal
	 * @param cdFatura
	 * @param cnpj
	 * @return ArrayList<ConhecimentoModel>
	 */ 
	public ArrayList<ConhecimentoModel> getListaCteProd(Date dtEmissaoIni, 
	        										    Date dtEmissaoFim, 
	        										    int nrDoctoFiscal, 
	        										    int nrNotaFiscal, 
	        										    int cdFatura, 
	        										    String cnpj)
	{
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		// DISTINCT is needed because the joins to GTCFATIT and GTCNFCON can return one row per
		// invoice item or per fiscal note, which would repeat the same conhecimento.
		StringBuilder sql = new StringBuilder(" SELECT DISTINCT ");
		// The names here are the full registered names only, without the nickname fallback used by
		// the five-argument overload.
		sql.append("   B.CdChaveAcesso, A.CdRemetente, D.dsentidade  AS DsRemetente, ");  
		sql.append("  A.cddestinatario, E.dsentidade AS DsDestinatario, A.CdEmpresa, ");   
		sql.append("   A.NrDoctoFiscal, A.NrSeqControle, A.DtEmissao ");	
		sql.append(" FROM ");	
		sql.append(" GTCCONHE A "); 
		sql.append(" LEFT JOIN GTCCONCE B ");      
		sql.append("      ON B.CdEmpresa = A.CdEmpresa ");   
		sql.append("      AND B.NrSeqControle = A.NrSeqControle ");
		sql.append(" LEFT JOIN GTCFATIT C ");
		sql.append("      ON C.CdEmpresaConhec = A.CdEmpresa ");   
		sql.append("      AND A.NrSeqControle = C.NrSeqControle ");
		sql.append(" LEFT JOIN SISClI D ");
		sql.append("      ON D.CdInscricao = A.CdRemetente ");  
		sql.append(" LEFT JOIN SISClI E ");
		sql.append("      ON E.CdInscricao = A.CdDestinatario ");   
		sql.append(" LEFT JOIN GTCNFCON F ");
		sql.append("      ON F.CdEmpresa = A.CdEmpresa ");   
		sql.append("      AND F.NrSeqControle = A.NrSeqControle ");
		sql.append(" WHERE ");     
		sql.append(" B.InSituacaoOperacao = 2 ");  
		// A null InConhecimento is treated as 0, so those rows are still listed. The name of the
		// null function depends on the database, which is why it comes from stDataBase.
		sql.append(" AND ").append(stDataBase.isNull()).append("(A.InConhecimento,0) = 0 ");
		
		// A null start leaves the lower bound open.
		if (dtEmissaoIni != null) {
		    sql.append(" AND A.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni));		 
		}
		if (dtEmissaoFim != null) {
		    // Adds one day to the end date so that documents issued during the last day are
		    // included even when DtEmissao carries a time of day. For example, an end date of
		    // 10/03 gives "DtEmissao < 11/03".
		    sql.append(" AND A.DtEmissao < "+stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1)));
		}
		// Only positive values filter. Filters on F and C also drop conhecimentos without a
		// matching note or invoice item.
		if (nrNotaFiscal > 0) {
			sql.append("  AND F.nrNotaFiscal = " + nrNotaFiscal);			
		}
		if (nrDoctoFiscal > 0) {
			sql.append("  AND A.nrDoctoFiscal = " + nrDoctoFiscal);			
		}
		if (cdFatura> 0) {
			sql.append("  AND C.cdFatura = " + cdFatura);			
		}
		
		// Verifica se usuário tem permissão para consultar o cnpj-----------------------
		UsuarioControl ctrlUsu = new UsuarioControl();
		// The user is read once and reused for every block below, unlike the five-argument
		// overload, which calls ReturnUser for each piece.
		UsuarioModel objUser = ctrlUsu.ReturnUser();
		// Users without the all-CNPJ permission are always filtered. Users with it are filtered
		// only when a cnpj is given, and a blank cnpj means no CNPJ filter at all.
		if (objUser.getInPermTodosCNPJ() != 1 ||   // Nao é todos os cnpjs
				(objUser.getInPermTodosCNPJ() == 1 && cnpj != null && !cnpj.trim().equals(""))) {  

					// With a cnpj, the user's own block is replaced by a single match on that
					// cnpj, and only after permiteConsultarCnpj accepts it. For example, a user
					// without all-CNPJ permission who asks for 11222333000144 sees only documents
					// where that code is sender, recipient or payer.
					if (cnpj != null && !cnpj.trim().equals("")) {
						if (!ctrlUsu.permiteConsultarCnpj(cnpj)) {	
						    System.out.println("ERRO getListaCteProd: USU\u00c1RIO N\u00c3O TEM PERMISS\u00c3O DE CONSULTAR O CNPJ INFORMADO: "+cnpj);
							// An unauthorised cnpj returns an empty list without running the
							// query.
							return conhecList;
						}
						
						// escapa aspas simples para uso do cnpj no literal SQL
						String cnpjSql = cnpj.replace("'", "''");
						// Only the three direct columns are tested. An explicit cnpj adds no
						// prefix LIKE and no getSisUsuClSql alternatives.
						sql.append("  AND ( ");	
					    sql.append(" A.CdRemetente = '").append(cnpjSql).append("' ");
					    sql.append(" OR A.CdDestinatario = '").append(cnpjSql).append("' ");
					    sql.append(" OR A.CdInscricao = '").append(cnpjSql).append("' ");
						sql.append(" ) ");	
					} else {
					    // No cnpj and no all-CNPJ permission: the usual three party blocks are
					    // built from the user's own inscription.
					    sql.append("  AND ( ");
					    sql.append("( A.CdRemetente = '"+objUser.getCdInscricao()+"')");
					    if (objUser.getInConPrefixoCNPJ() == 1) {				 
					        // Requires CdInscricao to have at least 8 characters, or substring
					        // throws. The LIKE then matches every inscription that starts with the
					        // same 8 characters.
					        sql.append(" or  ( A.CdRemetente like '"+objUser.getCdInscricao().substring(0, 8)+"%')");
					    }     
					    sql.append(ctrlUsu.getSisUsuClSql("A.CdRemetente", "or"));   
					    sql.append(" " + " OR ");
						sql.append("( A.CdDestinatario = '"+objUser.getCdInscricao()+"')");
						if (objUser.getInConPrefixoCNPJ() == 1) {				 
						    sql.append("  or  ( A.CdDestinatario like '"+objUser.getCdInscricao().substring(0, 8)+"%')");
						}  
						sql.append(ctrlUsu.getSisUsuClSql("A.CdDestinatario", "or"));							
					    sql.append(" " + " OR ");
					    sql.append("( A.CdInscricao = '"+objUser.getCdInscricao()+"')");
					    if (objUser.getInConPrefixoCNPJ() == 1) {				 
					        sql.append("  or  ( A.CdInscricao like '"+objUser.getCdInscricao().substring(0, 8)+"%')");
					    }   
					    sql.append(ctrlUsu.getSisUsuClSql("A.CdInscricao", "or"));							
					    sql.append(" ) ");
					}
					
		
		}			
		
		sql.append(" ORDER BY A.CdEmpresa, A.NrDoctoFiscal, A.DtEmissao");
		
		try {
			
			// When superConnection is true, the caller supplies stConn and owns it, so this method
			// neither opens nor closes it.
			if (!superConnection)
				stConn = new stConnection();
			
			// The SQL was completed before the connection was opened, so a refused cnpj returns
			// earlier without opening one.
			ResultSet rs  = stConn.executaSqlDataBase(sql.toString());
			
			// Each row runs one access-key lookup on stConn, so the connection must stay open
			// until the loop ends.
			while (rs.next())
				conhecList.add(new ConhecimentoModel(rs.getString("DsRemetente"), 
						  							 rs.getString("DsDestinatario"), 
						  							 rs.getInt("CdEmpresa"), rs.getInt("NrDoctoFiscal"), 
						  							 rs.getDate("DtEmissao"),										  
						  							 new GtcConCEControl(stConn).getCdChaveAcesso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"))
						 							)
				 			   );
			
			if (rs != null)
				rs.getStatement().close();
			
			return conhecList;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getCteDownloadXMLPDF");
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}
		// After an exception, this returns whatever rows were read before the failure.
		return conhecList;
	}
	
	/**
	 * Builds the zip with no additional file.
	 */
	public String getArquivoZipDownloadCteXMLPDF(ArrayList<GtcConCEModel> array) {
		return this.getArquivoZipDownloadCteXMLPDF(array,"");
	}
	
	/**
	 * Método para localizar os arquivos XML, PDF e comprovantes de entrega dos ctes informados
	 * e compactá-los em um arquivo zip.
	 * @param array - ctes a serem baixados
	 * @param dsArquivoFATGIF - arquivo adicional, relativo à raiz do Tomcat, a incluir no zip
	 * @return String
	 */
	public String getArquivoZipDownloadCteXMLPDF(ArrayList<GtcConCEModel> array, String dsArquivoFATGIF)
	{
		try {
			// Start time, used only for the elapsed time printed at the end.
			long tempo = System.currentTimeMillis();

			// The connection is used only for the per-company directory lookups in the loop.
			if (!superConnection)
				stConn = new stConnection();
			
			// Collects every located file. The XML, PDF and delivery-proof searches of all items
			// append to this one list, which is zipped at the end.
			List<File> arquivosEncontrados = new ArrayList<File>();	
			
			// An item with none of the three download flags set still runs the two directory
			// lookups and the date parsing.
			for (int i=0; array.size()  > i  ; i++ ) {	
				long tempo1 = System.currentTimeMillis();
				// Each call queries the company's production directories again. The XML directory
				// comes from getDsDirProdCTeCert and the PDF one from getDsDirProdCTePDF.
				String DirXML = new SisEmpCEControl(stConn).getDirRetornoProducao(array.get(i).getCdEmpresa()).getDsDirProdCTeCert();
				String DirPDF = new SisEmpCEControl(stConn).getDirRetornoProducao(array.get(i).getCdEmpresa()).getDsDirProdCTePDF(); 						
				
				// The access key is the name searched for in each dated folder.
				String arquivo = array.get(i).getCdChaveAcesso();
				// getDataBusca must be dd/MM/yyyy. Folders are named Historico-dd-MM-yyyy, so the
				// slashes become dashes.
				String dataCTe = array.get(i).getDataBusca().replace("/","-");			
				
				// A new formatter is built for each item. SimpleDateFormat is lenient by default,
				// so a day such as 32 rolls into the next month instead of failing.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Calendar data = Calendar.getInstance();				
				// A date in any other format throws here, and the whole download then falls into
				// the catch below.
				data.setTime(sdf.parse(array.get(i).getDataBusca()));
				// Calendar rolls over months and years, so the last day of a month gives the first
				// day of the next month.
				data.add(Calendar.DATE, 1);
				String proxDataCte = sdf.format(data.getTime()).replace("/","-");		
				
				if (array.get(i).isDownloadXML()) {
				    boolean fgLocDataCtr = stUtil.localizaArquivo(arquivosEncontrados, 
				            				           new File(DirXML+"/Historico-"+dataCTe), 
				            				           arquivo);
				    // The next day's folder is searched only when the file was not found in the
				    // issue-date folder.
				    if (!fgLocDataCtr)  // se nao encontrou verifica no dia seguinte
				        stUtil.localizaArquivo(arquivosEncontrados, 
                                               new File(DirXML+"/Historico-"+proxDataCte), 
                                               arquivo); // recupera arquivo xml
				}
				// Verifica se PDF está marcado
				if (array.get(i).isDownloadPDF())  {
				    // PDFs follow the same two-folder search as the XML files, in the PDF
				    // directory.
				    boolean fgLocDataCtr = stUtil.localizaArquivo(arquivosEncontrados, 
				            				           new File(DirPDF+"/Historico-"+dataCTe), 
				            				           arquivo);
				    if (!fgLocDataCtr)  // se nao encontrou verifica no dia seguinte
				        stUtil.localizaArquivo(arquivosEncontrados, 
                                               new File(DirPDF+"/Historico-"+proxDataCte), 
                                               arquivo); // recupera arquivo pdf
				}
				
				if (array.get(i).isDownloadCompEntrega()) {
				    // Built without stConn, unlike the directory lookups above.
				    GedMovModel modelGed = new GedMovControl().buscaComprovante(array.get(i).getCdEmpresa(), array.get(i).getNrSeqControle());
				    // A null model skips the delivery proof; both remaining checks test for an
				    // empty path.
				    if (modelGed != null && !modelGed.getDsCaminhoArquivo().isEmpty() && !modelGed.getDsCaminhoArquivo().equals("")) {
				        // The stored path uses backslashes or slashes, and its last segment is taken as
				        // the file name.
				        String caminhoComp[] = modelGed.getDsCaminhoArquivo().split("[\\\\/]"); // ultimo item e o nome do arquivo
				        // The directory passed on is the stored path with the file name removed.
				        // For example, ged\comp.jpg gives ged\ and comp.jpg.
				        String arquivoComp = caminhoComp[caminhoComp.length-1];				        
				        String dirComp = modelGed.getDsCaminhoArquivo().replace(arquivoComp, "");
				        stUtil.localizaArquivo(arquivosEncontrados, 
		                        new File(dirComp), 
		                        arquivoComp);        
				    }				   
				}
								
				System.out.println("Tempo de Localizacao do Arquivo: "+ array.get(i).getCdChaveAcesso()  +" "+(System.currentTimeMillis() - tempo1)+" ms");				
			}
			
			// Rejects any segment made of two or more dots, so the extra file cannot climb above
			// the Tomcat root.
			if (dsArquivoFATGIF != null  && !dsArquivoFATGIF.equals("") && !contemDiretorioPai(dsArquivoFATGIF)) {
			    // Added only when the file exists, so a wrong name leaves it out of the zip
			    // without raising an error.
			    File arquivoFatGif = new File(stConnection.getRootTomcat()+"/"+dsArquivoFATGIF);
			    if (arquivoFatGif.exists())
			        arquivosEncontrados.add(arquivoFatGif);
			}
			
			// The count and the times are printed to the console only.
			System.out.println("Total de Arquivos encontrados "+ arquivosEncontrados.size());
			System.out.println("Tempo Total: "+(System.currentTimeMillis() - tempo)+" ms");
			//compacta arquivos
			return stUtil.compactar(arquivosEncontrados, stConnection.getRootTomcat()+"/temp");				
			
		} catch (Exception e) {
			// Every failure, including a bad date, returns this fixed text instead of a zip path.
			System.out.println("Erro: getCteDownloadXMLPDF: "+e.getMessage());
			return "Nenhum arquivo encontrado";
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}	
		
	}
	
	/**
	 * Verifica se o caminho relativo possui algum segmento que referencia o diretório pai.
	 * @param caminho
	 * @return boolean
	 */
	private static boolean contemDiretorioPai(String caminho) {
		// Splits on both slash kinds. Spaces are removed before matching, so ". ." also counts as
		// a parent reference.
		for (String parte : caminho.split("[\\\\/]")) {
			// For example, fat/../x.gif splits into fat, .. and x.gif and returns true. a/...b
			// keeps the segment ...b, which has other characters after the dots, and returns
			// false.
			if (parte.replace(" ", "").matches("\\.{2,}"))
				return true;
		}
		return false;
	}
	
    /*
     * Looks up conhecimentos (freight documents) by fiscal note, transport number or related
     * party, and maps each result row to a ConhecimentoModel.
     */
    public ArrayList<ConhecimentoModel> getLocalizacaoPorNF(int inRemDes, String cdInscricao, int nrNotaFiscal, String nrTransporte) {
        // Each matching row becomes a full ConhecimentoModel with manifest times, romaneio date
        // and forecast. The connection is opened before the try, because reading
        // InTipoMascaraManif already needs it. Errors inside the try are printed and return the
        // rows gathered so far.
        ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
        if (!superConnection) {
            stConn = new stConnection();
        }
        String inTipoMascaraManif = new ExpCfg2Control(stConn).getConfig("InTipoMascaraManif");
        // Length of the manifest-number prefix compared with CdItinerario: 5 characters by
        // default, 7 when the configuration value is 1. A null or any other value keeps 5.
        String manSubtring = "1,5";
        if (inTipoMascaraManif == null) {
            inTipoMascaraManif = "0";
        } else if (inTipoMascaraManif.equalsIgnoreCase("1")) {
            manSubtring = "1,7";
        }

        // One row per note link in GTCNFCON, joined to its conhecimento, so a conhecimento with
        // several notes can appear once per note. The manifest subqueries take the earliest issue,
        // departure and arrival over links whose InSituacao is 0 or null. Arrival is limited to
        // itineraries that end at B.CdEmpresaDestino. DtRomaneio is the latest romaneio listing
        // the document with InColetaEntrega = 1.
        String sql = " SELECT" +
                "\t\tB.CdEmpresa," +
                "\t\tB.NrSeqControle," +
                "\t\tB.NrDoctoFiscal," +
                "\t\tB.CdTpDoctoFiscal," +
                "\t\tB.DtEmissao," +
                "\t\tB.DtDigitacao," +
                "       B.DsLocalEntrega," +
                "\t\tB.CdInscricao," +
                "\t\tF.DsEntidade as DsPagador," +
                "\t\t" + stDataBase.isNull() + "(B.InTipoFatura,0) as InTipoFatura," +
                "       " + stDataBase.isNull() + "(B.InFatura,0) as InFatura, " +
                "\t\t" + stDataBase.isNull() + "(B.InTipoFrete,0) as InTipoFrete, " +
                "\t\tB.CdRemetente," +
                "\t\tC.DsEntidade as DsRemetente, " +
                "\t\tB.CdDestinatario, " +
                "\t\tD.DsEntidade as DsDestinatario," +
                "       B.CdConsignatario," +
                "\t\t'' as DsConsignatario1, " +
                "\t\tB.CdRedespacho, " +
                "\t\t'' as DsRedespacho, " +
                "\t\tB.NrCepColeta, " +
                "\t\tB.NrCepEntrega, " +
                "\t\tB.NrCepCalcAte," +
                "       " + stDataBase.isNull() + "(B.VlMercadoria,0) as VlMercadoria," +
                " \t    " + stDataBase.isNull() + "(B.QtPeso,0) as QtPeso, " +
                " \t    " + stDataBase.isNull() + "(B.QtVolume,0) as QtVolume, " +
                "\t\tB.CdNatureza," +
                "\t\t'' as DsNatureza, " +
                "\t\tB.CdEspecie, " +
                "\t\t'' AS DsEspecie," +
                "       B.VlFretePeso, " +
                "\t\tB.VlFreteValor, " +
                "\t\tB.VlADEME, " +
                "\t\tB.VlITR, " +
                "\t\tB.VlSECCAT, " +
                "\t\tB.VlDespacho, " +
                "\t\tB.VlPedagio, " +
                "\t\tB.VlSuframa, " +
                "\t\tB.VlBalsa, " +
                "\t\tB.VlSeguro, " +
                "\t\tB.VlGris, " +
                "\t\tB.VLTDE, " +
                "\t\tB.VlOutros," +
                "\t\tB.VlLiquido, " +
                "\t\tB.VlTotalPrestacao, " +
                "       k.dsapelido AS DsConsignatario, " +
                "\t\tB.VlICMS, " +
                "\t\tB.VlBaseCalculo, " +
                "\t\tB.InIcms, " +
                "\t\tB.DsPlacaVeiculo," +
                "\t\tB.NrDoctoCartaFrete," +
                "\t\tB.DtEntrega, " +
                "    E.NrTransporte, " +
                "     B.InTipoEmissao," +
                "     B.CdEmpresaColeta," +
                "     B.NrColeta," +
                "     ( select min(Y.DtEmissao) FROM GTCManCn X " +
                "\t       left Join GTCMan Y on X.NrManifesto = Y.NrManifesto" +
                "   \t    left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario" +
                "       \twhere X.CdEmpresa = A.CdEmpresa" +
                "\t       and X.NrSeqControle = A.NrSeqControle" +
                "   \t    and (X.InSituacao = 0 or X.InSituacao is null)" +
                "     ) as DtEmissaoMan," +
                "     ( select min(Y.DtSaida)" +
                "\t         from GTCManCn X" +
                "          left Join GTCMan Y on X.NrManifesto = Y.NrManifesto" +
                "          left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario and Z.CdEmpresa = X.CdEmpresa" +
                "          where X.CdEmpresa = A.CdEmpresa" +
                "          and X.NrSeqControle = A.NrSeqControle" +
                "          and (X.InSituacao = 0 or X.InSituacao is null)" +
                "     ) as DtSaida," +
                "     ( select min(Y.HrSaida)" +
                "\t         from GTCManCn X" +
                "          left Join GTCMan Y on X.NrManifesto = Y.NrManifesto" +
                "          left Join GTCItine Z on " + stDataBase.substring() + " (Y.NrManifesto," + manSubtring + ")=Z.CdItinerario and Z.CdEmpresa = X.CdEmpresa" +
                "          where X.CdEmpresa = A.CdEmpresa" +
                "          and X.NrSeqControle = A.NrSeqControle" +
                "          and (X.InSituacao = 0 or X.InSituacao is null)" +
                "      ) as HrSaida," +
                "      ( select min(Y.DtChegada)" +
                "\t        from GTCManCn X" +
                "         left Join GTCMan Y on X.NrManifesto = Y.NrManifesto" +
                "         left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario" +
                "         Where Z.CdEmpresaDestino = B.CdEmpresaDestino" +
                "         and X.CdEmpresa = A.CdEmpresa" +
                "\t      \tand X.NrSeqControle = A.NrSeqControle" +
                "         and (X.InSituacao = 0 or X.InSituacao is null)" +
                "      ) as DtChegada," +
                "      ( select min(Y.HrChegada)" +
                "\t        from GTCManCn X" +
                "         left Join GTCMan Y on X.NrManifesto = Y.NrManifesto" +
                "         left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario" +
                "         Where Z.CdEmpresaDestino = B.CdEmpresaDestino" +
                "         and X.CdEmpresa = A.CdEmpresa" +
                "\t      \tand X.NrSeqControle = A.NrSeqControle" +
                "         and (X.InSituacao = 0 or X.InSituacao is null)" +
                "      ) as HrChegada," +
                "\t\tB.CdMotorista," +
                "\t\t(SELECT " + stDataBase.isNull() + "(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo, " +
                "\t\t(SELECT MAX(aa.DtRomaneio) from CCEROMAN aa " +
                "\t\t INNER JOIN CCEROMIT bb ON aa.CdEmpresa = bb.CdEmpresa and aa.CdRota = bb.CdRota and aa.CdRomaneio = bb.CdRomaneio" +
                "\t\t WHERE bb.nrSeqControle = A.NrSeqControle and bb.CdEmpresaColetaEntrega = A.CdEmpresa and bb.InColetaEntrega = 1) as DtRomaneio,";

        // The select list so far ends with a comma, so exactly one forecast column must follow.
        // Firebird reads DtPrevisao from a selectable procedure with six arguments. Oracle and
        // every other type call a function with eight arguments, named differently outside Oracle
        // and prefixed by stDataBase.prefixoDb.
        if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
            sql += "(select DtPrevisao from SP_CALCDTPREVENTPERCREG(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso,B.CdTransporte,B.CdRemetente,B.CdDestinatario) )as DtPrevisaoEntrega";
        } else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
            sql += " " + stDataBase.prefixoDb() + "SP_CALCDTPREVENTPERCREG(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso,B.CdTransporte,B.CdRemetente,B.CdDestinatario,B.CdEmpresa, B.NrSeqControle) as DtPrevisaoEntrega ";
        } else {
            sql += " " + stDataBase.prefixoDb() + "SP_CalculaDtPrevisaoEntregaPercReg(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso,B.CdTransporte,B.CdRemetente,B.CdDestinatario,B.CdEmpresa, B.NrSeqControle) as DtPrevisaoEntrega ";
        }

        // B is left-joined. A note link without a conhecimento therefore gets a NULL
        // B.InConhecimento, which isNull turns into 0, and the row is kept.
        sql += " FROM GTCNFCON A " + stDataBase.sqlWithNoLock() +
                " LEFT JOIN GTCCONHE B " + stDataBase.sqlWithNoLock() +
                " on A.CdEmpresa = B.CdEmpresa " +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t    and A.NrSeqControle = B.NrSeqControle " +
                "                                                    LEFT JOIN SISCli F " + stDataBase.sqlWithNoLock() + "   on B.CdInscricao = F.CdInscricao" +
                "                                                    LEFT JOIN SISCLI C " + stDataBase.sqlWithNoLock() + "   on B.CdRemetente = C.CdInscricao" +
                "                                                    LEFT JOIN SISCLI D " + stDataBase.sqlWithNoLock() + "   on B.CdDestinatario = D.CdInscricao" +
                "                                                    LEFT JOIN siscli k " + stDataBase.sqlWithNoLock() + "   ON B.cdconsignatario = k.cdinscricao " +
                "                                                    LEFT JOIN GTCNF E  " + stDataBase.sqlWithNoLock() + "   on A.CdInscricao = E.CdRemetente " +
                "                                                                                                           and A.NrNotaFiscal = E.NrNotaFiscal " +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t and A.NrSerie = E.NrSerie " +
                " WHERE " + stDataBase.isNull() + "(B.InConhecimento,0) = 0 ";

        // cdInscricao and nrTransporte must not be null, because equals is called on them before
        // the try. With an inscription and a transport number, rows must carry that NrTransporte
        // and have the inscription as the note's sender or recipient.
        if (!cdInscricao.equals("")) {
            if (!nrTransporte.equals("")) {
                // Single quotes in caller values are doubled before the values go inside SQL
                // literals.
                sql += " and E.NrTransporte = '" + nrTransporte.replace("'", "''") + "'";
                sql += " and (E.CdRemetente    = '" + cdInscricao.replace("'", "''") + "'";
                sql += "  or  E.CdDestinatario = '" + cdInscricao.replace("'", "''") + "')";
            } else {
                // Without a transport number, a positive note number selects that note. Otherwise
                // only conhecimentos issued in the last ten days, counted from the current moment,
                // are kept.
                if (nrNotaFiscal > 0) {
                    sql += " and A.NrNotaFiscal = " + nrNotaFiscal;
                } else {
                    sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -10));
                }

                // inRemDes picks the note's party column: 1 selects the sender, 2 the recipient,
                // and anything else the consignee.
                if (inRemDes == 1) {
                    sql += " and E.CdRemetente = '" + cdInscricao.replace("'", "''") + "'";
                } else if (inRemDes == 2) {
                    sql += " and E.CdDestinatario = '" + cdInscricao.replace("'", "''") + "'";
                } else {
                    sql += " and E.CdConsignatario = '" + cdInscricao.replace("'", "''") + "'";
                }
            }
        } else {
            // No inscription given, so the current user's scope is used instead. With a transport
            // number, all three party columns are tested inside one bracket. The CNPJ-root LIKEs
            // are added when the user has InConPrefixoCNPJ 1, and the getSisUsuClSql alternatives
            // for all three columns are added as well.
            if (!nrTransporte.equals("")) {
                sql += " and E.NrTransporte = '" + nrTransporte.replace("'", "''") + "'";
                sql += " and (E.CdRemetente    = '" + cdInscricao + "'";
                sql += "  or  E.CdDestinatario = '" + cdInscricao + "'";
                sql += "  or E.CdConsignatario = '" + cdInscricao + "'";

                // The prefix alternatives use the logged-in user's inscription and need at least
                // eight characters.
                if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
                    sql += " or E.CdRemetente LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";
                    sql += " or E.CdDestinatario LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";
                    sql += " or E.CdConsignatario LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";
                }

                sql += new UsuarioControl().getSisUsuClSql("E.CdDestinatario", "or");
                sql += new UsuarioControl().getSisUsuClSql("E.CdRemetente", "or");
                sql += new UsuarioControl().getSisUsuClSql("E.CdConsignatario", "or");

                // Closes the bracket opened before the party equality tests, after the
                // linked-customer clauses.
                sql += ")";
            } else {
                if (nrNotaFiscal > 0) {
                    sql += " and A.NrNotaFiscal = " + nrNotaFiscal;
                } else {
                    sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -10));
                }

                // The same inRemDes choice as above, but the chosen column is matched against the
                // current user through getCdInscricaoUsuario.
                if (inRemDes == 1) {
                    sql += getCdInscricaoUsuario("E.CdRemetente");
                } else if (inRemDes == 2) {
                    sql += getCdInscricaoUsuario("E.CdDestinatario");
                } else {
                    sql += getCdInscricaoUsuario("E.CdConsignatario");
                }
            }
        }

        sql += " ORDER BY A.NrNotaFiscal,B.DtEmissao";

        try {

            // stConn was set up at the top of the method, so the try only runs the query and the
            // per-row lookups.
            ResultSet rs = stConn.executaSqlDataBase(sql);

            while (rs.next()) {

                // DtDigitacao is read with getTime, which keeps only the time of day. The null
                // before DtPrevisaoEntrega is passed unfilled, and every lookup inside the call
                // uses stConn while rs is open.
                conhecList.add(new ConhecimentoModel(
                        rs.getInt("CdEmpresa"),
                        rs.getInt("NrSeqControle"),
                        rs.getInt("NrDoctoFiscal"),
                        rs.getInt("CdTpDoctoFiscal"),
                        rs.getDate("DtEmissao"),
                        rs.getTime("DtDigitacao"),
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
                        new SisCepControl(stConn).getSisCep(rs.getString("NrCepColeta")),
                        new SisCepControl(stConn).getSisCep(rs.getString("NrCepEntrega")),
                        new SisCepControl(stConn).getSisCep(rs.getString("NrCepCalcAte")),
                        stString.Arredonda(rs.getFloat("VlMercadoria"), 2),
                        rs.getFloat("QtPeso"),
                        rs.getFloat("QtVolume"),
                        rs.getInt("CdNatureza"),
                        rs.getString("DsNatureza"),
                        rs.getInt("CdEspecie"),
                        rs.getString("DsEspecie"),
                        stString.Arredonda(rs.getFloat("VlFretePeso"), 2),
                        stString.Arredonda(rs.getFloat("VlFreteValor"), 2),
                        stString.Arredonda(rs.getFloat("VlADEME"), 2),
                        stString.Arredonda(rs.getFloat("VlITR"), 2),
                        stString.Arredonda(rs.getFloat("VlSECCAT"), 2),
                        stString.Arredonda(rs.getFloat("VlDespacho"), 2),
                        stString.Arredonda(rs.getFloat("VlPedagio"), 2),
                        stString.Arredonda(rs.getFloat("VlSuframa"), 2),
                        stString.Arredonda(rs.getFloat("VlBalsa"), 2),
                        stString.Arredonda(rs.getFloat("VlSeguro"), 2),
                        stString.Arredonda(rs.getFloat("VlGris"), 2),
                        stString.Arredonda(rs.getFloat("Vltde"), 2),
                        stString.Arredonda(rs.getFloat("VlOutros"), 2),
                        stString.Arredonda(rs.getFloat("VlLiquido"), 2),
                        stString.Arredonda(rs.getFloat("VlTotalPrestacao"), 2),
                        stString.Arredonda(rs.getFloat("VlICMS"), 2),
                        stString.Arredonda(rs.getFloat("VlBaseCalculo"), 2),
                        rs.getInt("InIcms"),
                        new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
                        rs.getString("DsPlacaVeiculo"),
                        rs.getString("NrDoctoCartaFrete"),
                        rs.getTimestamp("DtEntrega"),
                        new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
                        new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
                        rs.getInt("InTipoEmissao"),
                        rs.getTimestamp("DtEmissaoMan"),
                        rs.getTimestamp("DtSaida"),
                        rs.getTimestamp("HrSaida"),
                        rs.getTimestamp("DtChegada"),
                        rs.getTimestamp("HrChegada"),
                        rs.getString("dsLocalEntrega"),
                        rs.getInt("nrBo"),
                        new GtcGrisControl(stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
                        rs.getTimestamp("DtRomaneio"),
                        null,
                        rs.getTimestamp("DtPrevisaoEntrega"),
                        rs.getString("NrTransporte"),
                        rs.getInt("CdEmpresaColeta"),
                        rs.getInt("NrColeta")
                ));

            }

            // Closed only on the normal path; after an exception, only the connection is handled.
            rs.getStatement().close();

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Erro: getLocalizacaoPorNF: " + e.getMessage());
        } finally {
            if (!superConnection) {
                stConn.closeConnection();
            }
        }

        return conhecList;
    }
	
	/** 
     * @param  inRemDes 0 Pessoa do Filtro é Consignatario, 1 = Remetente 2 = Destinatario
     */
    public ArrayList<ConhecimentoModel> getLocalizacaoPorNF(int inRemDes, String cdInscricao, 
    		int nrNotaFiscal, String nrTransporte, boolean fgSomenteCPFDest) {
		
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		// Opened before the try, in the same order as the four-argument overload, because the
		// configuration read below needs the connection.
		if(!this.superConnection) stConn = new stConnection();
	
		String inTipoMascaraManif 	= new ExpCfg2Control(stConn).getConfig("InTipoMascaraManif");
		String manSubtring			= "1,5";
		
		if(inTipoMascaraManif == null) {
			inTipoMascaraManif = "0";
		}else if ( inTipoMascaraManif.equalsIgnoreCase("1")) {
			manSubtring			= "1,7";
		}
		
		// Unlike the four-argument select, this also returns the GTCNFCON keys as
		// CdEmpresaGTCNFCON and NrSeqControleGTCNFCON. They feed the per-row romaneio lookup, and
		// there is no DtRomaneio subquery.
		String sql = " SELECT"
					+ "\t\tB.CdEmpresa,"
					+ "\t\tB.NrSeqControle,"
					+ "\t\tB.NrDoctoFiscal,"
					+ "\t\tB.CdTpDoctoFiscal,"
					+ "\t\tB.DtEmissao,"
					+ "\t\tB.DtDigitacao,"
					+ "     B.DsLocalEntrega,"
					+ "\t\tB.CdInscricao,"
					+ "\t\tF.DsEntidade as DsPagador,"
					+ "\t\t" + stDataBase.isNull() + "(B.InTipoFatura,0) as InTipoFatura,"
					+ "       " + stDataBase.isNull() + "(B.InFatura,0) as InFatura, "
					+ "\t\t" + stDataBase.isNull() + "(B.InTipoFrete,0) as InTipoFrete, "
					+ "\t\tB.CdRemetente,"
					+ "\t\tC.DsEntidade as DsRemetente, "
					+ "\t\tB.CdDestinatario, "
					+ "\t\tD.DsEntidade as DsDestinatario,"
					+ "     B.CdConsignatario,"
					+ "\t\t'' as DsConsignatario1, "
					+ "\t\tB.CdRedespacho, "
					+ "\t\t'' as DsRedespacho, "
					+ "\t\tB.NrCepColeta, "
					+ "\t\tB.NrCepEntrega, "
					+ "\t\tB.NrCepCalcAte,"
					+ "       " + stDataBase.isNull() + "(B.VlMercadoria,0) as VlMercadoria,"
					+ " \t    " + stDataBase.isNull() + "(B.QtPeso,0) as QtPeso, "
					+ " \t    " + stDataBase.isNull() + "(B.QtVolume,0) as QtVolume, "
					+ "\t\tB.CdNatureza,"
					+ "\t\t'' as DsNatureza, "
					+ "\t\tB.CdEspecie, "
					+ "\t\t'' AS DsEspecie,"
					+ "       B.VlFretePeso, "
					+ "\t\tB.VlFreteValor, "
					+ "\t\tB.VlADEME, "
					+ "\t\tB.VlITR, "
					+ "\t\tB.VlSECCAT, "
					+ "\t\tB.VlDespacho, "
					+ "\t\tB.VlPedagio, "
					+ "\t\tB.VlSuframa, "
					+ "\t\tB.VlBalsa, "
					+ "\t\tB.VlSeguro, "
					+ "\t\tB.VlGris, "
					+ "\t\tB.VLTDE, "
					+ "\t\tB.VlOutros,"
					+ "\t\tB.VlLiquido, "
					+ "\t\tB.VlTotalPrestacao, "
					+ "       k.dsapelido AS DsConsignatario, "
					+ "\t\tB.VlICMS, "
					+ "\t\tB.VlBaseCalculo, "
					+ "\t\tB.InIcms, "
					+ "\t\tB.DsPlacaVeiculo,"
					+ "\t\tB.NrDoctoCartaFrete,"
					+ "\t\tB.DtEntrega, "
					+ "     E.NrTransporte, "
					+ "     B.InTipoEmissao,"
					+ "     B.CdEmpresaColeta,"
					+ "     B.NrColeta,"
					+ "     A.NrSeqControle AS NrSeqControleGTCNFCON,"
					+ "     A.CdEmpresa AS CdEmpresaGTCNFCON,"
					+ "     ( select min(Y.DtEmissao) FROM GTCManCn X "
					+ "\t       left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "   \t    left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario"
					+ "       \twhere X.CdEmpresa = A.CdEmpresa"
					+ "\t       and X.NrSeqControle = A.NrSeqControle"
					+ "   \t    and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "     ) as DtEmissaoMan,"
					+ "     ( select min(Y.DtSaida)"
					+ "\t         from GTCManCn X"
					+ "          left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "          left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario and Z.CdEmpresa = X.CdEmpresa"
					+ "          where X.CdEmpresa = A.CdEmpresa"
					+ "          and X.NrSeqControle = A.NrSeqControle"
					+ "          and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "     ) as DtSaida,"   
					+ "     ( select min(Y.HrSaida)"
					+ "\t         from GTCManCn X"
					+ "          left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "          left Join GTCItine Z on " + stDataBase.substring() + " (Y.NrManifesto," + manSubtring + ")=Z.CdItinerario and Z.CdEmpresa = X.CdEmpresa"
					+ "          where X.CdEmpresa = A.CdEmpresa"
					+ "          and X.NrSeqControle = A.NrSeqControle"
					+ "          and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "      ) as HrSaida,"
					+ "      ( select min(Y.DtChegada)"
					+ "\t        from GTCManCn X"
					+ "         left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "         left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario"
					+ "         Where Z.CdEmpresaDestino = B.CdEmpresaDestino"
					+ "         and X.CdEmpresa = A.CdEmpresa"
					+ "\t      \tand X.NrSeqControle = A.NrSeqControle"
					+ "         and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "      ) as DtChegada,"
					+ "      ( select min(Y.HrChegada)"
					+ "\t        from GTCManCn X"
					+ "         left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "         left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario"
					+ "         Where Z.CdEmpresaDestino = B.CdEmpresaDestino"
					+ "         and X.CdEmpresa = A.CdEmpresa"
					+ "\t      \tand X.NrSeqControle = A.NrSeqControle"
					+ "         and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "      ) as HrChegada,"
					+ "\t\tB.CdMotorista,"
					+ "\t\t(SELECT " + stDataBase.isNull() + "(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo, ";

		// Same database switch as in the four-argument overload: the select list ends with a
		// comma, so exactly one forecast column follows.
		if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {

			sql += "(select DtPrevisao from SP_CALCDTPREVENTPERCREG(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso"
					+ ",B.CdTransporte,B.CdRemetente,B.CdDestinatario) )as DtPrevisaoEntrega";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {			
			
			sql += " " + stDataBase.prefixoDb() + "SP_CALCDTPREVENTPERCREG(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso"
					+ ",B.CdTransporte,B.CdRemetente,B.CdDestinatario,B.CdEmpresa, B.NrSeqControle) as DtPrevisaoEntrega ";
			
		} else {
			
			sql += " " + stDataBase.prefixoDb() + "SP_CalculaDtPrevisaoEntregaPercReg(B.DtEmissao,B.CdEmpresaDestino"
					+ ",B.CdPercurso"
					+ ",B.CdTransporte,B.CdRemetente,B.CdDestinatario,B.CdEmpresa, B.NrSeqControle) as DtPrevisaoEntrega ";
		}
		
		// Same joins as the four-argument overload, so there is one row per note link. A link
		// without a conhecimento passes the isNull test.
		sql     += " FROM GTCNFCON A " + stDataBase.sqlWithNoLock()
					+ " LEFT JOIN GTCCONHE B " + stDataBase.sqlWithNoLock() + " on A.CdEmpresa = B.CdEmpresa "
					+ "    and A.NrSeqControle = B.NrSeqControle "
					+ "                                                    LEFT JOIN SISCli F " + stDataBase.sqlWithNoLock()
					+ "   on B.CdInscricao = F.CdInscricao"
					+ "                                                    LEFT JOIN SISCLI C " + stDataBase.sqlWithNoLock()
					+ "   on B.CdRemetente = C.CdInscricao"
					+ "                                                    LEFT JOIN SISCLI D " + stDataBase.sqlWithNoLock()
					+ "   on B.CdDestinatario = D.CdInscricao"
					+ "                                                    LEFT JOIN siscli k " + stDataBase.sqlWithNoLock()
					+ "   ON B.cdconsignatario = k.cdinscricao "
					+ "                                                    LEFT JOIN GTCNF E  " + stDataBase.sqlWithNoLock()
					+ "   on A.CdInscricao = E.CdRemetente "
					+ "   and A.NrNotaFiscal = E.NrNotaFiscal "
					+ "\t  and A.NrSerie = E.NrSerie "
					+ " WHERE " + stDataBase.isNull() + "(B.InConhecimento,0) = 0 ";

		if (!cdInscricao.equals("")) {

			// Unlike the four-argument overload, a null nrTransporte is accepted and handled like
			// an empty one.
			if (nrTransporte != null && !nrTransporte.equals("")) {

				sql = sql + " and E.NrTransporte = '" + nrTransporte.replace("'", "''") + "'";

				sql = sql + " and (E.CdRemetente    = '" + cdInscricao.replace("'", "''") + "'";
				sql = sql + "  or  E.CdDestinatario = '" + cdInscricao.replace("'", "''") + "')";

			} else {

				// fgSomenteCPFDest sets the issue-date window only in this branch. The window is
				// ten days normally, forty-five when the flag is set, and none when a note number
				// is given.
				if(nrNotaFiscal > 0) {				

					sql = sql + " and A.NrNotaFiscal = " + nrNotaFiscal;
					
				} else if(!fgSomenteCPFDest) {
					
					//Busca os últimos 10 dias.
					sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -10));
					
				} else {
					
					//Busca os últimos 45 dias.
					sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -45));
				}

				// 1 selects the sender, 2 the recipient, and any other value the consignee,
				// matching the parameter description.
				if (inRemDes == 1) {

					sql = sql + " and E.CdRemetente = '" + cdInscricao.replace("'", "''") + "'";

				} else if (inRemDes == 2) {

					sql = sql + " and E.CdDestinatario = '" + cdInscricao.replace("'", "''") + "'";
					
					// Narrows to recipients whose D.InInscricao is 1 or 3. This applies only in
					// recipient mode and only when an inscription is given.
					if(fgSomenteCPFDest) {
						
						sql += " and (D.InInscricao = 1 OR D.InInscricao = 3) ";
					}
					
				} else {
					sql = sql + " and E.CdConsignatario = '" + cdInscricao.replace("'", "''") + "'";
				}
			}

		} else {

			// Without an inscription, fgSomenteCPFDest changes nothing: the window stays at ten
			// days and no InInscricao test is added.
			if (nrTransporte != null && !nrTransporte.equals("")) {

				sql = sql + " and E.NrTransporte = '" + nrTransporte.replace("'", "''") + "'";

				sql = sql + " and (E.CdRemetente    = '" + cdInscricao + "'";
				sql = sql + "  or  E.CdDestinatario = '" + cdInscricao + "'";
				sql = sql + "  or E.CdConsignatario = '" + cdInscricao + "'";
				
				// The prefix LIKEs use the logged-in user's inscription, which needs at least
				// eight characters.
				if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {					
					sql += " or E.CdRemetente LIKE '"	  + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";				
					sql += " or E.CdDestinatario LIKE '"  + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";
					sql += " or E.CdConsignatario LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";
				}				
				
				sql += new UsuarioControl().getSisUsuClSql("E.CdDestinatario", "or");
				sql += new UsuarioControl().getSisUsuClSql("E.CdRemetente", "or");
				sql += new UsuarioControl().getSisUsuClSql("E.CdConsignatario", "or");
				
				// Closes the bracket opened before the party tests, after the linked-customer
				// clauses.
				sql = sql + ")";

			} else {
				
				if(nrNotaFiscal > 0) {
					sql = sql + " and A.NrNotaFiscal = " + nrNotaFiscal;
				} else {
					sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -10));
				}

				if (inRemDes == 1) {

					sql += getCdInscricaoUsuario("E.CdRemetente");
					
				} else if (inRemDes == 2) {

					sql += getCdInscricaoUsuario("E.CdDestinatario");					
				} else {

					sql += getCdInscricaoUsuario("E.CdConsignatario");
				}
			}
		}

		sql = sql + " ORDER BY A.NrNotaFiscal,B.DtEmissao";

		try {

			WebCfgModel webcfg = null;

			// Read once before the loop. When it is null or InPermDownloadDoctosEntrConNf is not
			// 1, the download extras below are skipped for every row.
			webcfg = new WebCfgControl(stConn).getWebCfg();

			ResultSet 		rs = stConn.executaSqlDataBase(sql);

			while ( rs.next() ) {

				// The positional arguments must follow this ConhecimentoModel constructor. The
				// romaneio comes from CceRomanControl using the GTCNFCON keys, not from a
				// subquery.
				ConhecimentoModel conhe = new ConhecimentoModel(
						rs.getInt("CdEmpresa"),
						rs.getInt("NrSeqControle"),
						rs.getInt("NrDoctoFiscal"),
						rs.getInt("CdTpDoctoFiscal"),
						rs.getDate("DtEmissao"),
						rs.getTime("DtDigitacao"),
						rs.getString("CdInscricao") ,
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

						new SisCepControl(stConn).getSisCep(rs.getString("NrCepColeta")),
						new SisCepControl(stConn).getSisCep(rs.getString("NrCepEntrega")),
						new SisCepControl(stConn).getSisCep(rs.getString("NrCepCalcAte")),
						stString.Arredonda(rs.getFloat("VlMercadoria"), 2),
						rs.getFloat("QtPeso"),
						rs.getFloat("QtVolume"),
						rs.getInt("CdNatureza"),
						rs.getString("DsNatureza"),
						rs.getInt("CdEspecie"),
						rs.getString("DsEspecie"),

						stString.Arredonda(rs.getFloat("VlFretePeso") , 2),
						stString.Arredonda(rs.getFloat("VlFreteValor") , 2),
						stString.Arredonda(rs.getFloat("VlADEME") , 2),
						stString.Arredonda(rs.getFloat("VlITR") , 2),
						stString.Arredonda(rs.getFloat("VlSECCAT") , 2),
						stString.Arredonda(rs.getFloat("VlDespacho") , 2),
						stString.Arredonda(rs.getFloat("VlPedagio") , 2),
						stString.Arredonda(rs.getFloat("VlSuframa") , 2),
						stString.Arredonda(rs.getFloat("VlBalsa") , 2),
						stString.Arredonda(rs.getFloat("VlSeguro") , 2),
						stString.Arredonda(rs.getFloat("VlGris") , 2),
						stString.Arredonda(rs.getFloat("Vltde") , 2),
						stString.Arredonda(rs.getFloat("VlOutros") , 2),
						stString.Arredonda(rs.getFloat("VlLiquido") , 2),
						stString.Arredonda(rs.getFloat("VlTotalPrestacao") , 2),
						stString.Arredonda(rs.getFloat("VlICMS") , 2),
						stString.Arredonda(rs.getFloat("VlBaseCalculo") , 2),

						rs.getInt("InIcms"),
						new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
						rs.getString("DsPlacaVeiculo"),
						rs.getString("NrDoctoCartaFrete"),
						rs.getTimestamp("DtEntrega"),
						new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")) ,
						new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")) ,
						rs.getInt("InTipoEmissao"),/*InTipoEmissao*/
						rs.getTimestamp("DtEmissaoMan"),
						rs.getTimestamp("DtSaida"),
						rs.getTimestamp("HrSaida"),
						rs.getTimestamp("DtChegada"),
						rs.getTimestamp("HrChegada"),rs.getString("dsLocalEntrega"), rs.getInt("nrBo"),
						new GtcGrisControl(stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")), 
						new CceRomanControl(stConn).buscaRomaneioMaisRecenteNota(rs.getInt("CdEmpresaGTCNFCON"), rs.getInt("NrSeqControleGTCNFCON")),
						rs.getTimestamp("DtPrevisaoEntrega"), rs.getString("NrTransporte"), rs.getInt("CdEmpresaColeta"), rs.getInt("NrColeta")
						
						);

				// Adds the access key, delivery proof and app images, which are three more queries
				// per row. This happens only outside recipient-CPF mode and when the web
				// configuration allows the download.
				if(!fgSomenteCPFDest && webcfg != null && webcfg.getInPermDownloadDoctosEntrConNf() == 1) {
					
					conhe.setGtcConCE(new GtcConCEControl(stConn).getCdChaveAcesso(conhe.getCdEmpresa(), conhe.getNrSeqControle()));
					conhe.setComprovanteEntrega(new GedMovControl(stConn).buscaComprovante(conhe.getCdEmpresa(), conhe.getNrSeqControle()));
					conhe.setImgsComprovanteApp(new GtcMveDgControl(stConn).getComprovanteList(conhe.getCdEmpresa(), conhe.getNrSeqControle(), 0));
					
				}

				// Every row is added, whether or not the download extras ran.
				conhecList.add( conhe );
			}// fim do while

			if(rs!=null) rs.getStatement().close();

		} catch ( Exception e ) {

			e.printStackTrace();

			System.out.println("Erro: getLocalizacaoPorNF: " + e.getMessage());

		} finally {
			if(!superConnection) stConn.closeConnection();
		}

		return conhecList;
	}
	
	/**
	 * Sums the route kilometres of every conhecimento issued in the given month and year, so a
	 * route used by ten documents counts ten times. No user, status or company filter is applied.
	 * Returns 0 when nothing matches or on error.
	 */
	public float getQtKmPercursoMes(int mes, int ano) {
		// ISNULL, month and year are written literally here, not taken from the stDataBase helpers
		// used elsewhere in the class.
		String sql = " 	SELECT 		ISNULL(SUM(B.QtQuilometragem),0) as qtKm" +
					" 	FROM gtcConhe A " + stDataBase.sqlWithNoLock() + " " +
					"	LEFT JOIN SISPERC B " + stDataBase.sqlWithNoLock() + 
					" ON A.CdPercurso = B.CdPercurso" +
					" 	where month(dtEmissao) = " + mes + " AND year(dtEmissao) = " + ano + " ";
		
		try {
			if (!superConnection)
				stConn = new stConnection();

			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			float qtKm = 0.0f;
			// The aggregate yields one row, and the loop just keeps the last value read.
			while (rs.next())
				qtKm = rs.getFloat("qtKm");
			
			if (rs != null)
				rs.getStatement().close();
			
			return qtKm;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getQtKmPercursoMes: "+e.getMessage());
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}
		return 0.0f;
	}
	
	/**
	 * Finds a conhecimento by branch, fiscal number and fiscal document type. It returns a partly
	 * filled model with dates, delivery days from the document and from its route, both parties
	 * and both CEPs. Returns null when nothing matches or on error, and uses only the first row if
	 * several match.
	 */
	public ConhecimentoModel getConhecimentoEntrega(int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal) {
		
		ConhecimentoModel conhe = null;
		
		// Sender and recipient codes come from the SISCLI rows, not from GTCCONHE. A party missing
		// from SISCLI therefore gives a null code even when the conhecimento has one.
		String sql = " SELECT 		" +
					 "A.CdEmpresa," +
					 "		A.NrSeqControle," +
					 "		A.DtEmissao," +
					 "		A.DtEntrega," +
					 "		A.NrDiasEntrega," +
					 "		D.NrDiasEntrega as NrDiasEntregaPerc," +
					 "		B.CdInscricao as CdRemetente," +
					 "		B.DsEntidade as DsRemetente," +
					 "		A.NrCepColeta, " +
					 "		C.CdInscricao as CdDestinatario, " +
					 "		C.DsEntidade as DsDestinatario, " +
					 "		A.NrCepEntrega " +
					 " FROM 		GTCCONHE A " + stDataBase.sqlWithNoLock() + 
					 " LEFT JOIN SISCLI   B " + stDataBase.sqlWithNoLock() + " on A.CdRemetente = B.CdInscricao " +
					 " LEFT JOIN SISCLI   C " + stDataBase.sqlWithNoLock() + " on A.CdDestinatario = C.CdInscricao " +
					 " LEFT JOIN SISPERC  D " + stDataBase.sqlWithNoLock() + " on A.CdPercurso = D.CdPercurso " + 
					 " WHERE A.CdEmpresa = " + cdEmpresa + 
					 "   AND A.NrDoctoFiscal = " + nrDoctoFiscal + " " +
					 "	AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
		try {
			if (!superConnection)
				stConn = new stConnection();
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if (rs.next()) {
				conhe = new ConhecimentoModel();
				conhe.setCdEmpresa(rs.getInt("CdEmpresa"));
				conhe.setNrSeqControle(rs.getInt("NrSeqControle"));
				// Read as timestamps, so the time of day is kept.
				conhe.setDtEmissao(rs.getTimestamp("DtEmissao"));
				conhe.setDtEntrega(rs.getTimestamp("DtEntrega"));
				conhe.setNrDiasEntrega(rs.getInt("NrDiasEntrega"));
				conhe.setNrDiasEntregaPerc(rs.getInt("NrDiasEntregaPerc"));
				conhe.setCdRemetente(rs.getString("CdRemetente"));
				conhe.setDsRemetente(rs.getString("DsRemetente"));
				// Each CEP is resolved with one more query on stConn while rs is still open.
				conhe.setNrCepColeta(new SisCepControl(stConn).getSisCep(rs.getString("NrCepColeta")));
				conhe.setCdDestinatario(rs.getString("CdDestinatario"));
				conhe.setDsDestinatario(rs.getString("DsDestinatario"));
				conhe.setNrCepEntrega(new SisCepControl(stConn).getSisCep(rs.getString("NrCepEntrega")));
			}
			
			if (rs != null)
				rs.getStatement().close();
			
		} catch (Exception e) {
			System.out.println("Erro: getConhecimentoEntrega: "+e.getLocalizedMessage());
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}
		
		return conhe;
	}
	
	/**
	 * Lists conhecimentos for the branch view with optional date, branch, number, type, party,
	 * note and delivery filters. Results are limited to the companies the user may access and,
	 * without all-CNPJ permission, to the user's own parties. Each row gets its load situation
	 * and, while the load sits on a manifest not yet arrived, the vehicle's last location. The
	 * three string filters must not be null, because equals is called on them.
	 */
	public ArrayList<ConhecimentoModel> getCtrcFilial(Date dtEmissaoIni, Date dtEmissaoFim, int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal, String cdRemetente, String cdDestinatario, String nrNotaFiscal, boolean entregue, boolean naoEntregue) {
		ArrayList<ConhecimentoModel> ctrcList = new ArrayList<ConhecimentoModel>();
		
		// DISTINCT is needed because the GTCNFCON join gives one row per linked note.
		// DtPrevisaoEntrega is the expression returned by funcaoCalcDtPrevEntPerc.
		String sql = "	SELECT DISTINCT		A.CdEmpresa, " +
					 "     A.NrSeqControle, " +
					 "     A.CdTpDoctoFiscal, " +
					 "     A.NrDoctoFiscal, " +
					 "     A.CdRemetente, " +
					 "     CASE WHEN B.DsApelido is not null and B.DsApelido <> ''  then B.DsApelido else B.DsEntidade end as DsRemetente, " +
					 "     A.CdDestinatario, " +
					 "     CASE WHEN C.DsApelido is not null and C.DsApelido <> ''  then C.DsApelido else C.DsEntidade end as DsDestinatario, " +
			 		 "     A.DtEmissao, " +
					 "     A.DtEntrega, " +
					 "     A.VlTotalPrestacao, " +
					 "     A.QtPeso, " +
					 "     A.QtVolume, " +
					 "     D.DsSituacaoCarga, A.DsPlacaVeiculo, " +
					 stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisaoEntrega") + " " +
					 "	FROM GTCCONHE      A " + stDataBase.sqlWithNoLock() +
					 "	LEFT JOIN SISCLI   B " + stDataBase.sqlWithNoLock() + " ON A.CdRemetente    = B.CdInscricao" +
					 "	LEFT JOIN SISCLI   C " + stDataBase.sqlWithNoLock() + " ON A.CdDestinatario = C.CdInscricao" +
					 "	LEFT JOIN GTCSITCG D " + stDataBase.sqlWithNoLock() + " ON A.CdSituacaoCarga = D.CdSituacaoCarga" + 
					 " LEFT JOIN GTCNFCON E " + stDataBase.sqlWithNoLock() + " ON A.CdEmpresa = E.CdEmpresa AND A.NrSeqControle = E.NrSeqControle" +
                     "	WHERE" +
                     "	"+ stDataBase.isNull() +"(A.InConhecimento,0) = 0";

		// Restrict to documents issued by or destined to the companies the user may access
		ArrayList<Integer> arrPerEmp = new UsuarioControl().getPermUserLog(19);
		// For companies [1, 4] this adds AND (( A.CdEmpresa = 1 OR A.CdEmpresa = 4 ) or (
		// A.CdEmpresaDestino = 1 OR A.CdEmpresaDestino = 4 )). An empty list adds nothing, so no
		// company restriction applies.
		if (arrPerEmp.size() > 0){
			sql += " AND (( A.CdEmpresa = " + arrPerEmp.get(0);
			for (int i = 1; i < arrPerEmp.size(); i++)
				sql += " OR A.CdEmpresa = " + arrPerEmp.get(i);
			sql += " ) or ";
			sql += " ( A.CdEmpresaDestino = " + arrPerEmp.get(0);
			for (int i = 1; i < arrPerEmp.size(); i++)
				sql += " OR A.CdEmpresaDestino = " + arrPerEmp.get(i);
			sql += " )) ";
		}
		if (dtEmissaoIni != null)
			sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
		// After one day is added, the end bound is exclusive, so the whole last day is included.
		if (dtEmissaoFim != null)
			sql += " AND A.DtEmissao < " + stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1));
		
		if (cdEmpresa > 0)
			sql += " AND A.CdEmpresa = " + cdEmpresa;
		if (nrDoctoFiscal > 0)
			sql += " AND A.NrDoctoFiscal = " + nrDoctoFiscal;
		if (cdTpDoctoFiscal > 0)
			sql += " AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
		if (!cdRemetente.equals(""))
			sql += " AND A.CdRemetente = '" + cdRemetente.replace("'", "''") + "'";
		if (!cdDestinatario.equals(""))
			sql += " AND A.CdDestinatario = '" + cdDestinatario.replace("'", "''") + "'";
		// The note number is compared as quoted text, with single quotes doubled.
		if (!nrNotaFiscal.equals(""))
			sql += " AND E.NrNotaFiscal = '" + nrNotaFiscal.replace("'", "''") + "'";
		
		// With both flags true, no filter is added. Only entregue keeps delivered rows; any other
		// combination, including both false, keeps only undelivered rows.
		if (!(entregue && naoEntregue)) {
			if (entregue)
				sql += " AND A.DtEntrega is not null ";
			else
				sql += " AND A.DtEntrega is null ";
		}
	
		UsuarioControl ObjUsu = new UsuarioControl();
		UsuarioModel ObjUsuModel = ObjUsu.ReturnUser();
	
		// Users without access to all CNPJs only see documents where their CNPJ takes part
		if (ObjUsuModel.getInPermTodosCNPJ() != 1){			
			// The three party blocks sit inside one bracket, so any of them admits a row only
			// after the filters above.
			sql += "  AND ( ";
			sql += "( A.CdRemetente = '"+ObjUsuModel.getCdInscricao()+"')";	
			if (ObjUsuModel.getInConPrefixoCNPJ() == 1) 
				sql += " or  ( A.CdRemetente like '"+ObjUsuModel.getCdInscricao().substring(0, 8)+"%')";
			sql += ObjUsu.getSisUsuClSql("A.CdRemetente", "or");
			sql += "  OR ";
			sql += "( A.CdDestinatario = '"+ObjUsuModel.getCdInscricao()+"')";	
			if (ObjUsuModel.getInConPrefixoCNPJ() == 1) 
				sql += "  or  ( A.CdDestinatario like '"+ObjUsuModel.getCdInscricao().substring(0, 8)+"%')";
			sql += ObjUsu.getSisUsuClSql("A.CdDestinatario", "or");
			sql += "  OR ";
			sql += "( A.CdInscricao = '"+ObjUsuModel.getCdInscricao()+"')";	
			if (ObjUsuModel.getInConPrefixoCNPJ() == 1)
				sql += "  or  ( A.CdInscricao like '"+ObjUsuModel.getCdInscricao().substring(0, 8)+"%')";
			sql += ObjUsu.getSisUsuClSql("A.CdInscricao", "or");
			sql += " ) ";	
		}
	
		sql += " ORDER BY A.DtEmissao ";
	
		String nrManifesto = null;
		try {
			if (!superConnection)
				stConn = new stConnection();
			
			// The whole SQL was built before the try. An exception while building it, such as a
			// short inscription, therefore reaches the caller.
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while (rs.next()) {
				
				// Only the columns the branch view needs are set; the rest of the model keeps its
				// defaults.
				ConhecimentoModel conhe = new ConhecimentoModel();
				conhe.setCdEmpresa(rs.getInt("CdEmpresa"));
				conhe.setNrSeqControle(rs.getInt("NrSeqControle"));
				conhe.setCdTpDoctoFiscal(rs.getInt("CdTpDoctoFiscal"));
				conhe.setNrDoctoFiscal(rs.getInt("NrDoctoFiscal"));
				conhe.setCdRemetente(rs.getString("CdRemetente"));
				conhe.setDsRemetente(rs.getString("DsRemetente"));
				conhe.setCdDestinatario(rs.getString("CdDestinatario"));
				conhe.setDsDestinatario(rs.getString("DsDestinatario"));
				conhe.setDtEmissao(rs.getDate("DtEmissao"));
				conhe.setDtEntrega(rs.getDate("DtEntrega"));
				conhe.setDtPrevisaoEntrega(rs.getDate("DtPrevisaoEntrega"));
				conhe.setVlTotalPrestacao(rs.getFloat("VlTotalPrestacao"));
				conhe.setQtPeso(rs.getFloat("QtPeso"));
				conhe.setQtVolume(rs.getInt("QtVolume"));
				
				GtcSitCgModel sit = new GtcSitCgModel();				
				sit.setDsSituacaoCarga(rs.getString("DsSituacaoCarga"));
				conhe.setGtcSitCg(sit);
				
				// Vehicle location is only looked up while the load is on an open manifest
				nrManifesto = new ConhecimentoControl(stConn).verificaManifestoDtChegada(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"));
				// verificaManifestoDtChegada runs on a nested ConhecimentoControl that shares
				// stConn, so it neither opens nor closes a connection inside the loop.
				if (nrManifesto != null && !nrManifesto.equals("")) {
					conhe.setSisLocVe(new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")));
				}
				
				ctrcList.add(conhe);
			}
			
			if (rs != null)
				rs.getStatement().close();
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getCtrcFilial: " + e.getMessage());
		} finally{
			if (!superConnection) 
				stConn.closeConnection();
		}
		return ctrcList;
	}
	
	/**
	 * Returns the number of a manifest linked to the conhecimento whose DtChegada is still null,
	 * or null when there is none or the query fails. With several such manifests the last row read
	 * wins, and the query has no ORDER BY. Unlike the manifest subqueries elsewhere in this class,
	 * the link's InSituacao is not checked.
	 */
	public String verificaManifestoDtChegada(int cdEmpresa, int NrSeqControle) {
		StringBuilder sb = new StringBuilder();
		String nrManifesto = null;
		ResultSet rs = null;
		sb.append("SELECT A.NrManifesto");
		sb.append(" FROM GTCMANCN A INNER JOIN GTCMAN B on A.NrManifesto = B.NrManifesto ");
		sb.append(" WHERE A.CdEmpresa     = " + cdEmpresa);
		sb.append("   AND A.NrSeqControle = " + NrSeqControle);
		sb.append("   AND B.DtChegada is null");
		
		try {
			if (!superConnection)
				stConn = new stConnection();

			rs = stConn.executaSqlDataBase(sb.toString());

			while (rs.next()) {
				nrManifesto = rs.getString("NrManifesto");
			}
			
			if (rs != null)
				rs.getStatement().close();
			
			return nrManifesto;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro verificaManifestoDtChegada: " + e.getMessage());
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}
		return nrManifesto;
	}
	
	/**
	 * Counts conhecimentos as 'No Prazo' or 'Atrasado' for the efficiency chart. The insert fills
	 * a temporary table, the result is summed per situation, and the table is dropped in finally.
	 * Errors before the result loop are not caught here and reach the caller.
	 */
	public ArrayList<ConhecimentoModel> getConhecGrafEficienciaEntrega(Date dtEmissaoIni,Date dtEmissaoFim,String nrNotaFiscal,boolean emitidas,boolean recebidas){

		ArrayList<ConhecimentoModel> ConhecList = new ArrayList<ConhecimentoModel>();

		String sql 	  = "";
		String whereax= "";
		String tabela = "";

		// The same stDataBase instance creates the temporary table, returns its name and drops it
		// at the end.
		stDataBase bd = new stDataBase();

		try {			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, " +
					 										"qtSituacao Integer Null", "");


			// A document is 'No Prazo' when DtEntrega minus the reference date is 0 or less. The
			// reference is the latest scheduling date, or else the computed forecast. For an
			// undelivered document the difference is NULL, so the WHEN test is not true and the
			// document falls into 'Atrasado'.
			sql  = "Insert into "+tabela+" (qtSituacao,dsSituacao)"
								+" Select count(*) as qtSituacao,"
								+"  case when"
								+"  Cast(A.DtEntrega -"
								+"       (CaSe When (Select Max(X.DtAgEndamento) From GTCMOVEN X Where X.CdEmpresa = A.CdEmpresa "
								+"                                                                 and X.NrSeqControle = A.NrSeqControle "
								+"                                                                 and X.DtAgEndamento is not null) is not null"
								+"             THEN (Select Max(X.DtAgEndamento) From GTCMovEn X Where X.CdEmpresa = A.CdEmpresa "
								+"                                                                 and X.NrSeqControle = A.NrSeqControle "
								+"\t\t\t\t\t\t\t\t\t\t\t\t\t                        and X.DtAgEndamento is not null)"
								+"             else "+stDataBase.funcaoCalcDtPrevEntPerc("A","")+" end)"
								+"             as Integer) <= 0 THEN 'No Prazo' else 'Atrasado' end as dsSituacao"
								+"   FROM GTCConhe A   "+stDataBase.sqlWithNoLock()+" "
								+"   left Join GTCManCN B  "+stDataBase.sqlWithNoLock()+" on B.CdEmpresa    = A.CdEmpresa " //LEFT PARA QUANDO O CTRC NÃO ESTÁ EM UM MANIFESTO TAMBÉM SER EXIBIDO
								+"                                                          and  B.NrSeqControle = A.NrSeqControle "
								+"                                    \t\t\t\t\t\t\t\tand (B.InSituacao    = 0 or B.InSituacao is null) "
								+"   left Join GTCMan   C  "+stDataBase.sqlWithNoLock()+" on C.NrManifesto    = B.NrManifesto "
								+"                                    \t\t\t\t\t\t\t\tand (C.InSituacao    = 0 or C.InSituacao is null) "
								+" Where (A.InConhecimento is null or A.InConhecimento = 0)";

			// Both bounds are inclusive, and either may be null to leave that side open.
			if (dtEmissaoIni != null){
				sql += " AND A.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni);
			}

			if (dtEmissaoFim != null){
				sql += " AND A.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);
			}

			// nrNotaFiscal must not be null. A non-numeric value adds 1 = 0, which returns no
			// rows.
			if (!nrNotaFiscal.equals("")) {
				// only numeric invoice numbers go into the SQL text
				if (nrNotaFiscal.trim().matches("\\d+"))
					sql += " AND A.NrNotaFiscal = "+nrNotaFiscal.trim();
				else
					sql += " AND 1 = 0";
			}

			// The sender block checks the CNPJ-root condition in SQL through InConPrefixoCNPJ on
			// SISWEBUSU, not by reading the flag from the user model. Linked customers come from
			// SISUSUCL.
			if (emitidas){
				if (!whereax.equals(""))
					whereax += " or ";

				// substring(0, 8) takes the eight-character CNPJ root as a LIKE prefix and throws if
				// the inscription is shorter than 8 characters.
				whereax += "  (A.CdRemetente = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' or "
					+ "     (A.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%' and exists(select * from SISWEBUSU where CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' and InConPrefixoCNPJ = 1)) or"
					+ "     A.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"'))";
				

			}

			// With neither flag set, this falls back to the recipient filter, so whereax is never
			// empty and the AND ( ) added below always has a condition.
			if (recebidas || whereax.equals("")){
				if (!whereax.equals(""))
					whereax += " or ";

				// substring(0, 8) takes the eight-character CNPJ root as a LIKE prefix and throws if
				// the inscription is shorter than 8 characters.
				whereax += " (A.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' or "
					 + " (A.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%' "
					 + "  and exists(select * from SISWEBUSU where CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' "
					 +"                                       and InConPrefixoCNPJ = 1)) or "
					 + "  A.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id "
					 +"                         where X.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')"+")";


			}

			sql += " AND  ("+whereax+")";
			// The insert stores one count per document group. The select from the temp table then
			// sums these counts per situation.
			sql += "Group By A.NrDoctoFiscal,         A.CdEmpresa,         A.NrSeqControle,          A.DtEntrega,"+
			    	 								stDataBase.funcaoCalcDtPrevEntPerc("A","");

			// When superConnection is true, the caller must already have set stConn, or the next
			// line throws.
			if (!superConnection)
				stConn = new stConnection();

			// Runs the insert; the select below then reads the aggregated rows.
			stConn.updateSqlDataBase(sql);

			// The generated SQL is printed to the console.
			System.out.println(sql);

			// sum merges the per-document counts into one total per situation. For example, groups
			// of 1, 1 and 2 marked 'Atrasado' give Atrasado 4.
			ResultSet rs = stConn.executaSqlDataBase("select dsSituacao,sum(qtSituacao) as qtSituacao from "+tabela+" Group By dsSituacao");

			// Errors while reading the result are printed, and the rows read so far are returned.
			try {
				while (rs.next()){
					ConhecList.add(new ConhecimentoModel(rs.getString("dsSituacao"),rs.getInt("qtSituacao")));
				}

				rs.getStatement().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally{
			// The temp table is dropped even when an error reaches the caller.
			bd.deletaTabelaTemporaria(tabela);
			if (!superConnection && stConn != null)
				stConn.closeConnection();

		}

		return ConhecList;

	}
	
	/**
	 * Counts conhecimentos per delivery situation for the status chart, using each conhecimento's
	 * latest movement row. Configuration codes are read first, the classified counts go into a
	 * temporary table, and the result is summed per situation. Errors are printed, and an empty or
	 * partial list is returned.
	 */
	public ArrayList<ConhecimentoModel> getGraficoConhecSituacao(Date dtEmissaoIni,Date dtEmissaoFim,String nrNotaFiscal,boolean emitidas,boolean recebidas){

		ArrayList<ConhecimentoModel>  Conhec = new ArrayList<ConhecimentoModel>();

		String sql 	  = "";
		String whereax= "";
		String tabela = "";

		stDataBase bd = new stDataBase();

		try {
			if (!superConnection)
				stConn = new stConnection();

			// The emission occurrence code comes from the first EXPCFG row.
			ResultSet rs     = stConn.executaSqlDataBase("select CdOcorrenciaEmiConh from EXPCFG");
			// -1 is kept when EXPCFG has no row, so that CASE branch matches nothing.
			int cdOcorrenciaEmiConh = -1;
			if (rs.next())
				cdOcorrenciaEmiConh = rs.getInt("CdOcorrenciaEmiConh");
			rs.getStatement().close();

			// Codes marked InGerarBO = 1 feed the 'Em B.O.' branch of the CASE below.
			rs = stConn.executaSqlDataBase("select CdHistoricoEntrega from GTCHisEn where InGerarBO = 1");
			String cdsHistEntrega = "";
			int cont = 0;
			while (rs.next()){
				int cod = rs.getInt("CdHistoricoEntrega");
				// Only positive codes are joined. For example, codes 3 and 7 give "3,7".
				if (cod > 0){
					if (!cdsHistEntrega.equals(""))
						cdsHistEntrega+= ",";
					cdsHistEntrega+= cod;
				}
				cont++;
			}
			rs.getStatement().close();

			// -1 keeps the IN list from being empty when no code qualifies.
			if (cdsHistEntrega.trim().equals(""))
				cdsHistEntrega = "-1";

			// The code for the 'Em Entregas' branch comes from the first CCECFG row.
			rs = stConn.executaSqlDataBase("select CdOcorrenciaRomInsCN from CCECFG");
			int CdOcorrenciaRomInsCN = -1;
			if (rs.next())
				CdOcorrenciaRomInsCN = rs.getInt("CdOcorrenciaRomInsCN");
			rs.getStatement().close();

			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, " +
																	  	"qtSituacao Integer Null", "");

			// WHEN order sets priority. An emission occurrence beats B.O., B.O. beats a delivery
			// date, and a delivery date beats 'Em Entregas'.
			String sqlCase = "  case     when CdOcorrencia =  "+cdOcorrenciaEmiConh+" then 'Emitidos' " +
											"\t\twhen CdOcorrencia in ("+cdsHistEntrega+") then 'Em B.O.' " +
			/*DATA DE ENTREGA*/"\t\twhen B.DtEntrega       is  not null then 'Entregues' "+
											"\t\twhen CdOcorrencia =  "+CdOcorrenciaRomInsCN+" then 'Em Entregas' "+
											"\t\telse 'Em Trânsito' "+
							 "\tend ";

			sql = "Insert into "+tabela+" (qtSituacao, dsSituacao) ";



			// Each conhecimento is represented by its movement with the highest cdSequencia, so a
			// document with no movement is not counted. B is joined from the movement side, and
			// the date and party filters below read it.
			sql += "select count(*) as qtSituacao, "+sqlCase+" as dsSituacao " +
					 " from gtcmoven A "+
					 " Left Join GTCConhe B on A.CdEmpresa = B.CdEmpresa and A.NrSeqControle = B.NrSeqControle "+
					 " where A.CdSequencia = (select max(cdSequencia) from gtcmoven aa where aa.CdEmpresa = A.CdEmpresa AND aa.NrSeqControle = A.NrSeqControle) ";

			if (dtEmissaoIni != null)
				sql += " AND B.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni);

			if (dtEmissaoFim != null)
				sql += " AND B.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);

			// nrNotaFiscal must not be null. A non-numeric value adds 1 = 0, which returns no
			// rows.
			if (!nrNotaFiscal.equals("")) {
				// only numeric invoice numbers go into the SQL text
				if (nrNotaFiscal.trim().matches("\\d+"))
					sql += " AND B.NrNotaFiscal = "+nrNotaFiscal.trim();
				else
					sql += " AND 1 = 0";
			}

			// The prefix LIKE is built even for users without the prefix permission. In that case
			// substring(0, 8) still throws for an inscription shorter than eight characters, and
			// the catch below receives the error.
			if (emitidas){
				if (!whereax.equals(""))
					whereax += " or ";

				whereax += "  (B.CdRemetente = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' or "
					+ "     (B.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%' and exists(select * from SISWEBUSU where CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' and InConPrefixoCNPJ = 1)) or"
					+ "     B.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"'))";
			}

			// When emitidas is false, the recipient block is used whether or not recebidas is set,
			// so the party group is never empty.
			if (recebidas || whereax.equals("")){
				if (!whereax.equals(""))
					whereax += " or ";

				whereax += " (B.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' or "
					 + " (B.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%' "
					 + "  and exists(select * from SISWEBUSU where CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' "
					 +"                                       and InConPrefixoCNPJ = 1)) or "
					 + "  B.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id "
					 +"                         where X.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')"+")";

			}

			sql += " AND  ("+whereax+")";

			// The CASE expression is repeated so grouping matches the selected dsSituacao.
			// DtEntrega splits groups further, and the outer sum merges them.
			sql += " Group By B.DtEntrega, "+sqlCase;

			// Fills the temporary table; the summing select follows.
			stConn.updateSqlDataBase(sql);

			System.out.println(sql);

			// Merges the per-group counts into one row per situation.
			rs = stConn.executaSqlDataBase("select dsSituacao,sum(qtSituacao) as qtSituacao from "+tabela+" Group By dsSituacao");
			while (rs.next()){
				Conhec.add(new ConhecimentoModel(rs.getString("dsSituacao"),rs.getInt("qtSituacao")));
			}
			rs.getStatement().close();

		} catch (Exception e) {
			// Errors are only printed, and the list gathered so far is returned after the finally.
			e.printStackTrace();
		}finally{
			bd.deletaTabelaTemporaria(tabela);
			if (!superConnection)
				stConn.closeConnection();

		}

		// Prints the whole list to the console before returning it.
		System.out.println(Conhec);

		return Conhec;

	}
	
	/**
	 * Efficiency chart with more filters. Each matching row is classified by the database's delay
	 * function, stored in a temporary table and counted per situation. Party restrictions apply
	 * only to the selected roles, and only when the user lacks all-CNPJ permission. Any error is
	 * printed and the rows gathered so far are returned, and the temporary table is still dropped.
	 */
	public ArrayList<ConhecimentoModel> getConhecGrafEficienciaEntrega(Date dtEmissaoIni, Date dtEmissaoFim, boolean emitidas,
			boolean recebidas, boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue,
			String nrDoctoFiscal, String nrFatura) {
		ArrayList<ConhecimentoModel> ConhecList = new ArrayList<>();
		String whereax = "";

		String tabela = "";
		// The user is read once and reused by every party block below.
		UsuarioControl stUserCtrl = new UsuarioControl();
		UsuarioModel stUser = stUserCtrl.ReturnUser();

		stDataBase bd = new stDataBase();
		try {
			if (!superConnection) {
				stConn = new stConnection();
			}

			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, qtSituacao Integer Null", "");

			// isNull turns a missing delay into 0, so a row without a computed delay counts as 'No
			// Prazo'. Only dsSituacao is inserted, and counting happens later with
			// count(dssituacao). The inner join to GTCNfCon leaves out conhecimentos without a
			// note.
			String sql = "Insert into " + tabela + " (dsSituacao)" + " SELECT " +
					"  CASE WHEN " + stDataBase.isNull() + "("
					+ stDataBase.funcaoCalcNrDiasAtraso("1,A.CdEmpresa,A.NrSeqControle,A.DtEmissao,A.DtEntrega,''")
					+ ",0) <= 0 THEN 'No Prazo' "
					+ "       ELSE 'Atrasado' "
					+ "  END AS dsSituacao "
					+ " FROM GTCConhe A   " + stDataBase.sqlWithNoLock() + " "
					+ " INNER JOIN GTCNfCon B " + stDataBase.sqlWithNoLock()
					+ " ON B.CdEmpresa = A.CdEmpresa AND B.NrSeqControle = A.NrSeqControle "
					+ " LEFT JOIN GTCFATIT C " + stDataBase.sqlWithNoLock() + " ON (C.CdEmpresaConhec = A.CdEmpresa) AND (C.NrSeqControle = A.NrSeqControle) "
					+ " Where (A.InConhecimento is null or A.InConhecimento = 0) ";

			if (dtEmissaoIni != null) {
				sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
			}
			if (dtEmissaoFim != null) {
				sql += " AND A.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
			}
			// Long.parseLong puts only a number into the SQL text. A non-numeric value throws, the
			// catch prints it, and the list stays empty.
			if (nrDoctoFiscal != null && !nrDoctoFiscal.trim().equals("")) {
				sql += " AND A.NrDoctoFiscal = " + Long.parseLong(nrDoctoFiscal.trim());
			}
			if (nrFatura != null && !nrFatura.trim().equals("")) {
				sql += " AND C.CdFatura = " + Long.parseLong(nrFatura.trim());
			}
			// With both flags true, no filter is added. Only entregue keeps delivered rows, and
			// any other combination keeps undelivered rows.
			if ((!entregue) || (!naoEntregue)) {
				if (entregue) {
					sql += " AND A.DtEntrega is not null ";
				} else {
					sql += " AND A.DtEntrega is null ";
				}
			}
			// Explicit sender and recipient codes are added as AND filters on top of the role
			// group.
			if (cdRemetente != null && !cdRemetente.trim().equals("")) {
				sql += " AND A.CdRemetente = '" + cdRemetente.replace("'", "''") + "'";
			}
			if (cdDestinatario != null && !cdDestinatario.trim().equals("")) {
				sql += " AND A.CdDestinatario = '" + cdDestinatario.replace("'", "''") + "'";
			}
			// Each selected role adds one block of alternatives, joined by or. For a user without
			// all-CNPJ permission and only pagos set, the group reduces to the consignee column.
			// With no role selected, or with that permission, whereax stays empty.
			if (emitidas && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "(A.CdRemetente = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  ( A.CdRemetente like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("A.CdRemetente", "or");
			}

			if (recebidas && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "( A.CdDestinatario = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  ( A.CdDestinatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("A.CdDestinatario", "or");
			}

			if (pagos && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "( A.CdConsignatario = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  ( A.CdConsignatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("A.CdConsignatario", "or");
			}

			// The party group is added only when at least one block was built.
			if (!whereax.equals("")) {
				sql += " AND  (" + whereax + ")";
			}

			stConn.updateSqlDataBase(sql);

			// Rows are counted here because qtSituacao was never filled by the insert.
			ResultSet rs = stConn.executaSqlDataBase("select dsSituacao,count(dssituacao) as qtSituacao from " + tabela
					+ " Group By dsSituacao");
			try {
				while (rs.next()) {
					ConhecList.add(new ConhecimentoModel(rs.getString("dsSituacao"), rs.getInt("qtSituacao")));
				}
				if (rs != null) {
					rs.getStatement().close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the insert or the read failed.
			bd.deletaTabelaTemporaria(tabela);
			if (!superConnection)
				stConn.closeConnection();
		}
		return ConhecList;
	}
	
	/**
	 * Status chart with the extended filters. It reads the same three configuration codes as the
	 * five-argument overload, keeps each conhecimento's latest movement row, stores the counts in
	 * a temporary table and sums them per situation. The party filter follows the same role and
	 * permission rules as the eleven-argument efficiency chart.
	 */
	public ArrayList<ConhecimentoModel> getGraficoConhecSituacao(Date dtEmissaoIni, Date dtEmissaoFim, boolean emitidas, boolean recebidas,
		boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue, String nrDoctoFiscal, String nrFatura) {

		UsuarioControl stUserCtrl = new UsuarioControl();
		UsuarioModel stUser = stUserCtrl.ReturnUser();

		ArrayList<ConhecimentoModel> Conhec = new ArrayList<>();
		String whereax = "";

		// Starts as null, so the finally drops the temporary table only after it has been created.
		String tabela = null;
		stDataBase bd = new stDataBase();
		try {
			if (!superConnection) {
				stConn = new stConnection();
			}

			ResultSet rs = stConn.executaSqlDataBase("select CdOcorrenciaEmiConh from EXPCFG");
			int cdOcorrenciaEmiConh = -1;
			if (rs.next()) {
				cdOcorrenciaEmiConh = rs.getInt("CdOcorrenciaEmiConh");
			}
			rs.getStatement().close();

			rs = stConn.executaSqlDataBase("select CdHistoricoEntrega from GTCHisEn where InGerarBO = 1");
			String cdsHistEntrega = "";
			int cont = 0;
			while (rs.next()) {
				int cod = rs.getInt("CdHistoricoEntrega");
				if (cod > 0) {
					if (!cdsHistEntrega.equals("")) {
						cdsHistEntrega += ",";
					}
					cdsHistEntrega += String.valueOf(cod);
				}
				cont++;
			}
			if (rs != null) {
				rs.getStatement().close();
			}

			if (cdsHistEntrega.trim().equals("")) {
				cdsHistEntrega = "-1";
			}

			rs = stConn.executaSqlDataBase("select CdOcorrenciaRomInsCN from CCECFG");
			int CdOcorrenciaRomInsCN = -1;
			if (rs.next()) {
				CdOcorrenciaRomInsCN = rs.getInt("CdOcorrenciaRomInsCN");
			}
			if (rs != null) {
				rs.getStatement().close();
			}

			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, qtSituacao Integer Null", "");

			String sqlCase = "  case "
				+ "      when CdOcorrencia =  " + cdOcorrenciaEmiConh + " then 'Emitidos' "
				+ "      when CdOcorrencia in (" + cdsHistEntrega + ") then 'Em B.O.' "
				+ "      when B.DtEntrega is  not null then 'Entregues' "
				+ "      when CdOcorrencia =  " + CdOcorrenciaRomInsCN + "    then 'Em Entregas' "
				+ "    else 'Em Trânsito' " + "\tend ";

			String sql = "Insert into " + tabela + " (qtSituacao, dsSituacao) ";
			// GTCMOVEN is left-joined, but the WHERE requires A.cdSequencia to equal the maximum,
			// which a NULL never does, so conhecimentos without movements drop out. The inner join
			// to GTCNfCon also requires at least one note.
			sql += "select count(*) as qtSituacao, " + sqlCase + " as dsSituacao "
					+ " from GTCConhe B " + " LEFT JOIN gtcmoven A "
					+ stDataBase.sqlWithNoLock() + " ON B.CdEmpresa = A.CdEmpresa AND B.nrSeqControle = A.nrSeqControle  "
					+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t "
					+ " INNER JOIN GTCNfCon C "
					+ stDataBase.sqlWithNoLock() + " ON C.CdEmpresa = B.CdEmpresa AND C.NrSeqControle = B.NrSeqControle "
					+ " LEFT JOIN GTCFATIT D "
					+ stDataBase.sqlWithNoLock() + " ON (D.CdEmpresaConhec = B.CdEmpresa) AND (D.NrSeqControle = B.NrSeqControle) "

					+ " where  (B.InConhecimento is null or B.InConhecimento = 0) "
					+ "        AND A.cdSequencia = (SELECT max(cdSequencia) FROM gtcmoven aa WHERE aa.CdEmpresa = A.CdEmpresa AND aa.NrSeqControle = A.NrSeqControle) ";

			if (dtEmissaoIni != null) {
				sql += " AND B.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
			}
			if (dtEmissaoFim != null) {
				sql += " AND B.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
			}
			// A non-numeric value makes Long.parseLong throw. The catch prints it, and the empty
			// list is returned.
			if (nrDoctoFiscal != null && !nrDoctoFiscal.trim().equals("")) {
				sql += " AND B.NrDoctoFiscal = " + Long.parseLong(nrDoctoFiscal.trim());
			}
			if (nrFatura != null && !nrFatura.trim().equals("")) {
				sql += " AND D.CdFatura = " + Long.parseLong(nrFatura.trim());
			}
			if (!entregue || !naoEntregue) {
				if (entregue) {
					sql += " AND B.DtEntrega is not null ";
				} else {
					sql += " AND B.DtEntrega is null ";
				}
			}
			if (cdRemetente != null && !cdRemetente.trim().equals("")) {
				sql += " AND B.CdRemetente = '" + cdRemetente.replace("'", "''") + "'";
			}
			if (cdDestinatario != null && !cdDestinatario.trim().equals("")) {
				sql += " AND B.CdDestinatario = '" + cdDestinatario.replace("'", "''") + "'";
			}

			// A role block is added only when its flag is set and the user lacks all-CNPJ
			// permission. With emitidas and recebidas set, the group is the sender block or the
			// recipient block.
			if (emitidas) {
				if (stUser.getInPermTodosCNPJ() != 1) {
					if (!whereax.equals("")) {
						whereax += " or ";
					}
					whereax += "(B.CdRemetente = '" + stUser.getCdInscricao() + "')";
					if (stUser.getInConPrefixoCNPJ() == 1) {
						whereax += " or  (B.CdRemetente like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
					}
					whereax += stUserCtrl.getSisUsuClSql("B.CdRemetente", "or");
				}
			}
			if (recebidas && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "(B.CdDestinatario = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  (B.CdDestinatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("B.CdDestinatario", "or");
			}

			if (pagos && stUser.getInPermTodosCNPJ() != 1) {
				if (!whereax.equals("")) {
					whereax += " or ";
				}
				whereax += "(B.CdConsignatario = '" + stUser.getCdInscricao() + "')";
				if (stUser.getInConPrefixoCNPJ() == 1) {
					whereax += " or  (B.CdConsignatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
				}
				whereax += stUserCtrl.getSisUsuClSql("B.CdConsignatario", "or");
			}

			// The party group is added only when at least one role block was built.
			if (!whereax.equals("")) {
				sql += " AND  (" + whereax + ")";
			}

			sql += " Group By B.DtEntrega, " + sqlCase;

			// Fills the temporary table; the select below sums the counts per situation.
			stConn.updateSqlDataBase(sql);

			rs = stConn.executaSqlDataBase("select dsSituacao,sum(qtSituacao) as qtSituacao from " + tabela + " Group By dsSituacao");

			while (rs.next()) {
				Conhec.add(new ConhecimentoModel(rs.getString("dsSituacao"), rs.getInt("qtSituacao")));
			}
			if (rs != null) {
				rs.getStatement().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (tabela != null) {
				bd.deletaTabelaTemporaria(tabela);
			}
			if (!superConnection)
				stConn.closeConnection();
		}
		return Conhec;
	}
	
    /**
     * Runs the filtered conhecimento search and returns one model per row. A zero int or a null
     * date leaves that filter out. Returns null when building or running the query throws, so null
     * means failure, while an empty list means nothing matched.
     */
    public ArrayList<ConhecimentoModel> getConsultaAvancada(int cdEmpresa, int cdEmpresaDestino, String cdInscricao, String cdClienteEntrega, String cdRemetente, String cdDestinatario,
														String cdConsignatario, String cdRedespacho, String nrPlacaCarretaManif, String nrPlacaCavaloManif, String nrCpfMotoristaManif, int cdRotaManif,
														String nrManifestoIni, String nrManifestoFim, Date dtSaidaManifIni, Date dtSaidaManifFim, Time hrSaidaManifIni, Time hrSaidaManifFim,
														Date dtEmissaoIni, Date dtEmissaoFim, Date dtEntregaIni, Date dtEntregaFim, Date dtPrevisaoIni, Date dtPrevisaoFim,
														int nrDoctoFiscalIni, int nrDoctoFiscalFim, int cdTpDoctoFiscal, int nrNotaFiscal, String dsUFDestino, String cdTransporte, int nrFichaViagem, String dsPlanta,
														int cdOrdemColeta, int cdGrupoCliente, int cdGrupoRemetente, int cdGrupoDestinatario, int cdNaturezaCarga, int cdEspecieCarga,
														String nrPlaca, String nrCpfMotorista, int cdPercurso, int cdTipoTransporte, int cdOrigemInclusao, int inTipoPagamentoFrete,
														int inSituacaoEntrega, int inSituacaoConhe, int inConheManif, String nrIdCarga, int dsObservacao, String inTipoEmissao, int inRomaneio) {
        // The outer try covers building the SQL. A failure there, such as a malformed
        // inTipoEmissao, skips the query entirely and leads to the null return.
        try {
            String sql = " select ";

            // The row limit must be written right after "select" and before the column list. It is
            // added only when the user's limit is above zero.
            if (new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta() > 0)
                sql += stDataBase.numRowsInicio(new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta());

            // Many of these columns are read later in different letter case. JDBC matches column
            // labels without regard to case.
            sql += " A.CdEmpresa,";
            sql += " A.InTipoFrete,";
            sql += " A.NrSeqControle,";
            sql += " A.NrDoctoFiscal,";
            sql += " A.CdTpDoctoFiscal,";
            sql += " AB.DsApelido as DsTpDoctoFiscal,";
            sql += " A.Intipofatura,";
            sql += " A.CdInscricao,";
            sql += " A.DtEmissao,";
            sql += " A.DtEntrega,";
            sql += " A.infatura,";
            sql += " A.CdPercurso,";
            sql += " A.cdredespacho, ";
            sql += " A.CdRemetente,";
            sql += " A.CdDestinatario,";
            sql += " A.cdconsignatario,";
            sql += " A.QtPeso,";
            sql += " A.QtPesoCubado,";
            sql += " A.VlMercadoria,";
            sql += " A.InConhecimento,";
            sql += " A.VlNFCobrada,";
            sql += " A.VlLiquido,";
            sql += " A.VlBaseCalculo,";
            sql += " A.VlICMS,";
            sql += " A.VlAliqICMS,";
            sql += " A.QtVolume,";
            sql += " A.DsUsuario,";
            sql += " A.DtDigitacao,";
            sql += " A.NrNotaFiscal as NrNotaFiscalConhec,";
            sql += " A.CdNatureza,";
            sql += " A.CdEspecie,";
            sql += " B.DsEntidade As DsInscricao,";
            sql += " C.DsEntidade As DsRemetente,";
            sql += " D.DsEntidade As DsDestinatario ,";
            sql += " M.DsEntidade as DsConsignatario, ";
            sql += " N.DsEntidade as DsRedespacho, ";
            sql += " E.DsNatureza,";
            sql += " F.DsEspecie,";
            sql += " A.nrcepcoleta,";
            sql += " A.nrcepentrega, ";
            sql += " A.vlitr,";
            sql += " A.vlseccat, ";
            sql += " A.vldespacho,";
            sql += " A.vlfretepeso, ";
            sql += " A.vlfretevalor,";
            sql += " A.vlpedagio, ";
            sql += " A.vlsuframa, ";
            sql += " A.vlbalsa, ";
            sql += " A.vlseguro, ";
            sql += " A.vlgris, ";
            sql += " A.vltde, ";
            sql += " A.vloutros, ";
            sql += " A.vlliquido, ";
            sql += " A.vltotalprestacao, ";
            sql += " A.vlicms, ";
            sql += " A.vlbasecalculo, ";
            sql += " A.inicms, ";
            sql += " A.dsplacaveiculo, ";
            sql += " A.nrdoctocartafrete, ";
            sql += " A.dtentrega, ";
            sql += " A.intipoemissao, ";
            sql += " A.dslocalentrega, ";
            // Counts the CCECTRCO rows linked to the conhecimento; the result is read later as
            // nrBO.
            sql += "\t\t(SELECT " + stDataBase.isNull() + "(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo,";
            sql += " A.CdMotorista, ";
            // The forecast is selected twice, as DtPrevisaoEntrega and as DtPrevisao, and the row
            // loop reads the second.
            sql += stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisaoEntrega") + ", ";
            sql += " A.vlademe, ";
            sql += " A.nrcepcalcate, ";
            sql += " G.DsPercurso,";
            sql += " A.CdEmpresaDestino,";
            sql += " A.CdTransporte,";
            // The collection keys feed the CceColetModel and the travel-sheet lookup for each row.
            sql += " A.CdEmpresaColeta, A.NrColeta, ";
            // numRowsInicio(1) and numRowsFim(1) wrap this subquery so it yields at most one
            // manifest number. A scalar subquery returning several rows would fail the whole
            // query.
            sql += " ( SELECT " + stDataBase.numRowsInicio(1) + " YY.NrManifesto ";
            sql += "   FROM GTCManCn XX ";
            sql += "   LEFT JOIN GTCMan YY on XX.NrManifesto = YY.NrManifesto ";
            sql += "   WHERE A.CdEmpresa     = XX.CdEmpresa ";
            sql += "     AND A.NrSeqControle = XX.NrSeqControle ";
			sql += stDataBase.numRowsFim(1) + " ) NrManifesto,";
            sql += "       (SELECT " + stDataBase.numRowsInicio(1);
            sql += "                W.HrMovimento FROM GTCMOVEN W";
            sql += "        WHERE W.CdEmpresa     = A.CdEmpresa";
            sql += "          AND W.NrSeqControle = A.NrSeqControle ";
			sql += stDataBase.numRowsFim(1) + ") as HrEntrega,";
            // Last select item, so it has no trailing comma; the row loop reads it as dtPrevisao.
            sql += stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisao");
            // I, J and K are left joins, so rows without a SISCLIFA entry survive unless a group
            // filter below tests them.
            sql += "       From GTCConhe A " + stDataBase.sqlWithNoLock() + " LEFT JOIN SISCLI   B ON A.CdInscricao = B.CdInscricao";
            sql += "                       LEFT JOIN SISTDF  AB ON A.CdTpDoctoFiscal = AB.CdTpDoctoFiscal";
            sql += "                       LEFT JOIN SISCLI   C ON A.CdRemetente = C.CdInscricao";
            sql += "                       LEFT JOIN SISCLI   D ON A.CdDestinatario = D.CdInscricao";
            sql += "\t\t\t\t\t\t\t\t LEFT JOIN SISCLI   M ON A.CdConsignatario = M.CdInscricao ";
            sql += "\t\t\t\t\t\t\t\t LEFT JOIN SISCLI   N On A.cdredespacho = N.CdINscricao ";
            sql += "                       LEFT JOIN GTCNatur E ON A.CdNatureza = E.CdNatureza";
            sql += "                       LEFT JOIN GTCTpCar F ON A.CdEspecie = F.CdEspecie";
            sql += "                       LEFT JOIN SISPerc  G ON A.CdPercurso = G.CdPercurso";
            sql += "                       LEFT JOIN SISCLIFA I ON A.CdInscricao    = I.CdInscricao";
            sql += "                       LEFT JOIN SISCLIFA J ON A.CdRemetente    = J.CdInscricao";
            sql += "                       LEFT JOIN SISCLIFA K ON A.CdDestinatario = K.CdInscricao";
            // Alias L is used only by the UF filter below. This join and that filter must keep the
            // same condition, or the query names an unknown alias.
            if (!"".equals(dsUFDestino))
                sql += "                    LEFT JOIN SISCEP L ON A.NrCepEntrega = L.NrCep";

            // Always true, so every optional filter can start with AND.
            sql += " Where 1 = 1 ";

            // These bounds use dataHoraSql, so the time part of each Date takes part in the
            // comparison. Both ends are inclusive.
            if (dtEmissaoIni != null)
                sql += " AND A.DtEmissao >= " + stDataBase.dataHoraSql(dtEmissaoIni);
            if (dtEmissaoFim != null)
                sql += " AND A.DtEmissao <= " + stDataBase.dataHoraSql(dtEmissaoFim);
            if (dtEntregaIni != null)
                sql += " AND A.DtEntrega >= " + stDataBase.dataHoraSql(dtEntregaIni);
            if (dtEntregaFim != null)
                sql += " AND A.DtEntrega <= " + stDataBase.dataHoraSql(dtEntregaFim);
            if (cdEmpresa > 0)
                sql += " AND A.CdEmpresa = " + cdEmpresa;
            // Each bound of the fiscal number range applies only when above 0, so 100 and 0 mean
            // from 100 upward.
            if (nrDoctoFiscalIni > 0)
                sql += " AND A.NrDoctoFiscal >= " + nrDoctoFiscalIni;
            if (nrDoctoFiscalFim > 0)
                sql += " AND A.NrDoctoFiscal <= " + nrDoctoFiscalFim;
            if (cdTpDoctoFiscal > 0)
                sql += " AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
            if (cdEmpresaDestino > 0)
                sql += " AND A.CdEmpresaDestino = " + cdEmpresaDestino;
            // An empty string skips a filter. A null string does not equal "", and String.valueOf
            // turns null into "null", so null filters on the literal text null.
            if (!"".equals(cdInscricao))
                sql += " AND A.CdInscricao = '" + String.valueOf(cdInscricao).replace("'", "''") + "'";
            if (!"".equals(cdClienteEntrega))
                sql += " AND A.CdDestinatario = '" + String.valueOf(cdClienteEntrega).replace("'", "''") + "'";
            if (!"".equals(cdRemetente))
                sql += " AND A.CdRemetente = '" + String.valueOf(cdRemetente).replace("'", "''") + "'";
            if (!"".equals(cdDestinatario))
                sql += " AND A.CdDestinatario = '" + String.valueOf(cdDestinatario).replace("'", "''") + "'";
			if (!"".equals(cdRedespacho))
                sql += " AND A.CdRedespacho = '" + String.valueOf(cdRedespacho).replace("'", "''") + "'";
			if (!"".equals(cdConsignatario))
                sql += " AND A.CdConsignatario = '" + String.valueOf(cdConsignatario).replace("'", "''") + "'";
            // The mapping is crossed: 0 selects InTipoFrete 1 and 1 selects InTipoFrete 0. A null
            // InTipoFrete counts as 0. Any other value adds no filter.
            switch (inTipoPagamentoFrete) {
                case 0:
                    sql += " AND " + stDataBase.isNull() + "(A.InTipoFrete,0) = 1";
                    break;
                case 1:
                    sql += " AND " + stDataBase.isNull() + "(A.InTipoFrete,0) = 0";
                    break;
            }
            if (cdOrigemInclusao > 0)
                sql += " AND A.InOrigemConhec = " + cdOrigemInclusao;

            // The forecast bounds compare the computed forecast expression, evaluated for each
            // row, with the given date and time.
            if (dtPrevisaoIni != null)
                sql += " AND " + stDataBase.funcaoCalcDtPrevEntPerc("A", "") + " >= " + stDataBase.dataHoraSql(dtPrevisaoIni);
            if (dtPrevisaoFim != null)
                sql += " AND " + stDataBase.funcaoCalcDtPrevEntPerc("A", "") + " <= " + stDataBase.dataHoraSql(dtPrevisaoFim);
            if (cdNaturezaCarga > 0)
                sql += " AND A.CdNatureza = " + cdNaturezaCarga;
            if (cdEspecieCarga > 0)
                sql += " AND A.CdEspecie = " + cdEspecieCarga;
            if (!"".equals(nrPlaca))
                sql += " AND A.DsPlacaVeiculo = '" + String.valueOf(nrPlaca).replace("'", "''") + "'";
            if (!"".equals(nrCpfMotorista))
                sql += " AND A.CdMotorista = '" + String.valueOf(nrCpfMotorista).replace("'", "''") + "'";
            if (cdPercurso > 0)
                sql += " AND A.CdPercurso = " + cdPercurso;
            if (cdTipoTransporte > 0)
                sql += " AND A.CdTransporte = " + cdTipoTransporte;

            // 1 keeps undelivered rows and 2 keeps delivered ones, judged only by DtEntrega being
            // null.
            switch (inSituacaoEntrega) {
                case 1:
                    sql += " AND A.DtEntrega is null";
                    break;
                case 2:
                    sql += " AND not (A.DtEntrega is null)";
                    break;
                // Case 3 accepts both null and non-null, so it matches every row, the same as
                // adding no filter.
                case 3:
                    sql += " AND (A.DtEntrega is null";
                    sql += " OR not (A.DtEntrega is null))";
                    break;
            }

            // 1 keeps InConhecimento above zero; 2 keeps zero or null.
            switch (inSituacaoConhe) {
                case 1:
                    sql += " AND A.InConhecimento > 0";
                    break;
                case 2:
                    sql += " AND (A.InConhecimento = 0 or A.InConhecimento is null)";
                    break;
                // Case 3 likewise matches every row.
                case 3:
                    sql += " AND (A.InConhecimento > 0";
                    sql += " OR (A.InConhecimento = 0 or A.InConhecimento is null))";
                    break;
            }

            // I, J and K are SISCLIFA joined on customer, sender and recipient, so each group
            // filter applies to a different party.
            if (cdGrupoCliente > 0)
                sql += " AND I.CdGrupoCliente = " + cdGrupoCliente;
            if (cdGrupoRemetente > 0)
                sql += " AND J.CdGrupoCliente = " + cdGrupoRemetente;
            if (cdGrupoDestinatario > 0)
                sql += " AND K.CdGrupoCliente = " + cdGrupoDestinatario;

            // Expects UFs already joined by "','". For example, "SP','RJ" splits into SP and RJ,
            // each has its quotes doubled, and the result is rejoined as in ('SP','RJ').
            if (!"".equals(dsUFDestino)) {
                String[] ufs = dsUFDestino.split("','", -1);
                for (int i = 0; i < ufs.length; i++)
                    ufs[i] = ufs[i].replace("'", "''");
                sql += " AND L.DsUF in ('" + String.join("','", ufs) + "')";
            }

            // inTipoEmissao is a flag string of at least 14 digits. A digit above zero at position
            // i (counting from 0) includes InTipoEmissao = i, and position 0 also includes null.
            // For example, "10100000000000" keeps types 0/null and 2. A shorter or non-numeric
            // string throws, and the method returns null.
            if (!"".equals(inTipoEmissao)) {
                // "1=2" anchors the OR chain. With every flag at 0 the group matches no row.
                sql += " AND ( 1=2 ";
                if (Integer.parseInt(inTipoEmissao.substring(0, 1)) > 0)
                    sql += " OR " + stDataBase.isNull() + "(A.InTipoEmissao, 0) = 0";
                if (Integer.parseInt(inTipoEmissao.substring(1, 2)) > 0)
                    sql += " OR A.InTipoEmissao = 1";
                if (Integer.parseInt(inTipoEmissao.substring(2, 3)) > 0)
                    sql += " OR A.InTipoEmissao = 2";
                if (Integer.parseInt(inTipoEmissao.substring(3, 4)) > 0)
                    sql += " OR A.InTipoEmissao = 3";
                if (Integer.parseInt(inTipoEmissao.substring(4, 5)) > 0)
                    sql += " OR A.InTipoEmissao = 4";
                if (Integer.parseInt(inTipoEmissao.substring(5, 6)) > 0)
                    sql += " OR A.InTipoEmissao = 5";
                if (Integer.parseInt(inTipoEmissao.substring(6, 7)) > 0)
                    sql += " OR A.InTipoEmissao = 6";
                if (Integer.parseInt(inTipoEmissao.substring(7, 8)) > 0)
                    sql += " OR A.InTipoEmissao = 7";
                if (Integer.parseInt(inTipoEmissao.substring(8, 9)) > 0)
                    sql += " OR A.InTipoEmissao = 8";
                if (Integer.parseInt(inTipoEmissao.substring(9, 10)) > 0)
                    sql += " OR A.InTipoEmissao = 9";
                if (Integer.parseInt(inTipoEmissao.substring(10, 11)) > 0)
                    sql += " OR A.InTipoEmissao = 10";
                if (Integer.parseInt(inTipoEmissao.substring(11, 12)) > 0)
                    sql += " OR A.InTipoEmissao = 11";
                if (Integer.parseInt(inTipoEmissao.substring(12, 13)) > 0)
                    sql += " OR A.InTipoEmissao = 12";
                if (Integer.parseInt(inTipoEmissao.substring(13, 14)) > 0)
                    sql += " OR A.InTipoEmissao = 13";
                sql += ")";
            }

            // 1 keeps conhecimentos listed in a romaneio (CCEROMIT), 2 keeps those not listed, and
            // any other value adds no filter.
            if (inRomaneio == 1)
                sql += " AND EXISTS(Select CdRomaneio From CCEROMIT WHERE CdEmpresaColetaEntrega = A.CdEmpresa and NrSeqControle = A.NrSeqControle)";
            else if (inRomaneio == 2)
                sql += " AND NOT EXISTS(Select CdRomaneio From CCEROMIT WHERE CdEmpresaColetaEntrega = A.CdEmpresa and NrSeqControle = A.NrSeqControle)";

            // "In a manifest" means a GTCMANCN link whose InSituacao is 0 or null. Links with
            // other situations are not counted.
            if (inConheManif == 1) {
                sql +=" AND exists( select Man.CdEmpresa from GTCMANCN Man ";
                sql +="                   where  Man.CdEmpresa      = A.CdEmpresa";
                sql +="                   and    Man.NrSeqControle = A.NrSeqControle";
                sql +="                   and    (Man.InSituacao = 0 or Man.InSituacao is null))";
            }
            
            if (inConheManif == 2) {
                sql +=" AND not exists( select Man.CdEmpresa from GTCMANCN Man ";
                sql +="                       where  Man.CdEmpresa      = A.CdEmpresa";
                sql +="                       and    Man.NrSeqControle = A.NrSeqControle";
                sql +="                       and    (Man.InSituacao = 0 or Man.InSituacao is null))";
            }

            // Matched against the conhecimento's own collection number.
            if (cdOrdemColeta > 0)
                sql += " AND A.NrColeta = " + cdOrdemColeta;

            System.out.println(nrCpfMotoristaManif);
            
            // Manifest filters apply only when inConheManif is 0 or 1. With 2 (no open manifest)
            // they are not added.
            if ((!"".equals(nrPlacaCarretaManif)  || !"".equals(nrPlacaCavaloManif) || !"".equals(nrCpfMotoristaManif) || cdRotaManif > 0 ||
                    !"".equals(nrManifestoIni) || !"".equals(nrManifestoFim) || dtSaidaManifIni != null || dtSaidaManifFim != null ||
                    hrSaidaManifIni != null || hrSaidaManifFim != null) && (inConheManif == 1 || inConheManif == 0)) {
                // This EXISTS is written with top 1 and order by directly, not through
                // stDataBase.numRowsInicio as in the select list. Every manifest filter inside it
                // must hold for the same manifest.
                sql += " AND exists ( select top 1 YY.NrManifesto ";
                sql += "                     from GTCManCn XX ";
                sql += "                left Join GTCMan YY on XX.NrManifesto = YY.NrManifesto ";
                sql += "                    where A.CdEmpresa     = XX.CdEmpresa ";
                sql += "                      and A.NrSeqControle = XX.NrSeqControle ";

                if (!"".equals(nrPlacaCarretaManif))
                    sql += " AND YY.NrPlacaCarreta = '" + String.valueOf(nrPlacaCarretaManif).replace("'", "''") + "'";
                if (!"".equals(nrPlacaCavaloManif))
                    sql += " AND YY.NrPlaca = '" + String.valueOf(nrPlacaCavaloManif).replace("'", "''") + "'";
                if (!"".equals(nrCpfMotoristaManif))
                    sql += " AND YY.CdMotorista = '" + String.valueOf(nrCpfMotoristaManif).replace("'", "''") + "'";
                if (cdRotaManif > 0)
                    sql += " AND YY.CdRota = " + cdRotaManif;
                if (!"".equals(nrManifestoIni))
                    sql += " AND YY.NrManifesto >= '" + String.valueOf(nrManifestoIni).replace("'", "''") + "'";
                if (!"".equals(nrManifestoFim))
                    sql += " AND YY.NrManifesto <= '" + String.valueOf(nrManifestoFim).replace("'", "''") + "'";
                if (dtSaidaManifIni != null)
                    sql += " AND YY.DtSaida >= " + stDataBase.dataHoraSql(dtSaidaManifIni);
                if (dtSaidaManifFim != null)
                    sql += " AND YY.DtSaida <= " + stDataBase.dataHoraSql(dtSaidaManifFim);
                if (hrSaidaManifIni != null)
                    sql += " AND YY.HrSaida >= " + stDataBase.dataHoraSql(hrSaidaManifIni);
                if (hrSaidaManifFim != null)
                    sql += " AND YY.HrSaida <= " + stDataBase.dataHoraSql(hrSaidaManifFim);

                sql += " order by YY.DtSaida desc )";
            }
            // The travel sheet number is first looked up through the romaneio of the collection.
            // If that gives null or 0, it falls back to GTCFVCLT, and the result must equal
            // nrFichaViagem.
            if( nrFichaViagem > 0 ){
                // isnull and top 1 are also written literally here and are compared for each row
                // of the outer query.
                sql +=" AND   ( case when isnull(( select top 1 FV.NrFicha ";
                sql +="                                  from GTCFVROM FV ";
                sql +="                             Left Join CCEROMIT R On R.CdEMpresa  = FV.CdEmpresaRom ";
                sql +="                                                 and R.CdRota     = FV.CdRota ";
                sql +="                                                 and R.CdROmaneio = FV.CdRomaneio ";
                sql +="                                 where R.CdEmpresaColetaEntrega = A.CdEmpresaColeta ";
                sql +="                                    and R.NrColeta = A.NrColeta),0) > 0 then ";
                sql +="           ( select top 1 FV.NrFicha ";
                sql +="               from GTCFVROM FV ";
                sql +="          Left Join CCEROMIT R On R.CdEMpresa = FV.CdEmpresaRom ";
                sql +="\t        \t  and R.CdRota = FV.CdRota ";
                sql +="\t      \t  and R.CdROmaneio = FV.CdRomaneio ";
                sql +="              where R.CdEmpresaColetaEntrega = A.CdEmpresaColeta ";
                sql +="                and R.NrColeta = A.NrColeta) ";
                sql +="                 else ";
                sql +="           ( Select top 1 FC.NrFicha ";
                sql +="               From GTCFVCLT FC ";
                sql +="              where FC.CdEmpColeta = A.CdEmpresaColeta ";
                sql +="                and FC.NrColeta = A.NrColeta) ";
                sql +="            end ) = " + nrFichaViagem + " ";
            }
            
			// The joins to GTCNF and SISCLIPL are added only for the plant filter, because alias
			// PL is referenced only then. Plant matches as a substring.
			if( !"".equals(dsPlanta) || nrNotaFiscal > 0 ){
                // A note number alone adds only this EXISTS on GTCNFCON, without the plant joins.
                sql += " AND  exists( select gtc.NrNotaFiscal from GTCNFCON gtc   ";

				if( !"".equals(dsPlanta) ){
					sql += "                   LEFT JOIN GTCNF nf on nf.CdRemetente  = gtc.CdInscricao ";
					sql += "                                     and nf.NrSerie      = gtc.NrSerie ";
					sql += "                                     and nf.NrNotaFiscal = gtc.NrNotaFiscal ";
					sql += "                   LEFT JOIN SISCLIPL PL ON PL.CdInscricao = nf.CdRemetente ";
					sql += "                                        and PL.CdPlanta    = nf.Cdplanta";
				}
				
				sql += "                   where  gtc.CdEmpresa      = A.CdEmpresa    ";
				sql += "                      and gtc.NrSeqControle  = A.NrSeqControle ";
				
				if( !"".equals(dsPlanta) )				
					sql += "\t\t\t\t\t\t\tand PL.DsPlanta like '%" + String.valueOf(dsPlanta).replace("'", "''") + "%'";
				if( nrNotaFiscal > 0 ) 
					sql += " AND  gtc.NrNotaFiscal = " + nrNotaFiscal;
				sql += " ) ";
            }
            
			// Matches a case-insensitive substring of NrTransporte in any invoice of the
			// conhecimento.
			if( !"".equals(cdTransporte) ){
				// XX and YY are reused as aliases here. Each EXISTS has its own scope, so they do
				// not clash with the manifest subquery above.
				sql += " AND  exists(select 1 from GTCNFCON XX";
				sql += " LEFT JOIN GTCNF YY on XX.NrNotaFiscal   = YY.NrNotaFiscal";
				sql += " and XX.NrSerie        = YY.NrSerie";
				sql += " and XX.CdInscricao    = YY.CdRemetente";
				sql += " Where A.CdEmpresa = XX.CdEmpresa";
				sql += " and A.NrSeqControle = XX.NrSeqControle";
				sql += " and Upper(YY.NrTransporte) like Upper('%" + String.valueOf(cdTransporte).replace("'", "''") + "%') )";
			}
			
			if( !"".equals(nrIdCarga) ){
				// The aliases A1/A2 are used so the outer alias A stays visible inside the
				// subquery.
				sql += " AND  exists(select 1 from GTCNFCON A1";
				sql += " LEFT JOIN GTCNF A2 on A1.NrNotaFiscal   = A2.NrNotaFiscal";
				sql += " and A1.NrSerie        = A2.NrSerie";
				sql += " and A1.CdInscricao    = A2.CdRemetente";
				sql += " Where A.CdEmpresa = A1.CdEmpresa";
				sql += " and A.NrSeqControle = A1.NrSeqControle";
				sql += " and Upper(A2.NrIdentificacaoCargaBeta) like Upper('%" + String.valueOf(nrIdCarga).replace("'", "''") + "%') )";
			}
			
            // The user's web query limit is an extra lower bound on DtEmissao, added on top of
            // dtEmissaoIni.
            UsuarioModel user = new UsuarioControl().ReturnUser();
            // Unlike the caller's bounds, this limit is written with dataSql, which carries the
            // date only.
            if (user.getDtLimiteConsultaWeb() != null)
                sql = sql + " and A.DtEmissao >= " + stDataBase.dataSql(user.getDtLimiteConsultaWeb());

			try {
				if (!superConnection)
					stConn = new stConnection();
				// Runs with the user's row limit, if any, already placed after select. The lookups
				// below run for each row on the same connection.
				ResultSet rs = stConn.executaSqlDataBase(sql);

				ArrayList<ConhecimentoModel> conhe = new ArrayList<>();
				while(rs.next()){
					// Only the collection number and the company are set on this model.
					CceColetModel colet = new CceColetModel();
					colet.setNrColeta(rs.getInt("nrColeta"));
					colet.setCdEmpresa(rs.getInt("cdEmpresaColeta"));
					
					// These per-row lookups reuse stConn, so they must finish before finally
					// closes an owned connection.
					ArrayList<NotaFiscalModel> notas = new NotaFiscalControl(stConn).getNotaFiscalConhecimento( rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle") );
					// A conhecimento that is on no manifest yet gets an empty manifest.
					ArrayList<GtcManModel> manifestos = new GtcManControl(stConn).getManifesto(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle"));
					GtcManModel manifesto = manifestos.isEmpty() ? new GtcManModel() : manifestos.get(0);
                    // The first note is changed and passed on. With notes 101, 102 and 103, the
                    // model gets one note numbered "101/102/103", with every other field from note
                    // 101.
                    if (!notas.isEmpty()) {
                        // The first note object itself is modified, so the list returned by
                        // NotaFiscalControl is changed as well.
                        NotaFiscalModel nota = notas.get(0);

                        // Joins all invoice numbers of the conhecimento into the first one, separated by "/"
                        for (int i = 1; i < notas.size(); i++)
                            nota.setNrNotaFiscal(nota.getNrNotaFiscal() + "/" + notas.get(i).getNrNotaFiscal());
                        
						// get(0) on the company list needs at least one element. An empty list
						// throws, and the whole search returns null.
						conhe.add(new ConhecimentoModel( rs.getInt("cdEmpresa"), rs.getInt("nrDoctoFiscal"), rs.getInt("cdTpDoctoFiscal"),
														 rs.getDate("dtEmissao"), 
														 manifesto,
														 nota,
														 colet, new GtcFvControl(stConn).getFichaViagem(rs.getInt("cdEmpresaColeta"), rs.getInt("nrColeta")),
														 rs.getDate("dtPrevisao"),
														 rs.getDate("dtEntrega"),
														 rs.getTime("hrEntrega"),
														 rs.getInt("nrBO"),
														 new SisEmpreControl(stConn).getSisEmpreList(rs.getInt("cdEmpresaDestino")).get(0).getDsEmpresa(),
														 rs.getString("dsRemetente"),
														 rs.getString("dsDestinatario"),
														 rs.getString("dsPercurso"),
														 rs.getFloat("qtPeso"),
														 rs.getFloat("qtPesoCubado"),
														 rs.getFloat("qtVolume"),
														 rs.getInt("inTipoFrete"),
														 rs.getString("dsNatureza"),
														 rs.getString("dsEspecie"),
														 new CceRomanControl(stConn).getRomaneioConhe(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle")),
														 rs.getFloat("vlMercadoria"),
														 rs.getFloat("vlNFCobrada"),
														 rs.getFloat("vlLiquido"),
														 rs.getFloat("vlICMS")));
					}else
						conhe.add( new ConhecimentoModel( rs.getInt("cdEmpresa"), rs.getInt("nrDoctoFiscal"), rs.getInt("cdTpDoctoFiscal"),
														 rs.getDate("dtEmissao"), 
														 manifesto,
														 new NotaFiscalModel(),
														 colet, new GtcFvControl(stConn).getFichaViagem(rs.getInt("cdEmpresaColeta"), rs.getInt("nrColeta")),
														 rs.getDate("dtPrevisao"),
														 rs.getDate("dtEntrega"),
														 rs.getTime("hrEntrega"),
														 rs.getInt("nrBO"),
														 new SisEmpreControl(stConn).getSisEmpreList(rs.getInt("cdEmpresaDestino")).get(0).getDsEmpresa(),
														 rs.getString("dsRemetente"),
														 rs.getString("dsDestinatario"),
														 rs.getString("dsPercurso"),
														 rs.getFloat("qtPeso"),
														 rs.getFloat("qtPesoCubado"),
														 rs.getFloat("qtVolume"),
														 rs.getInt("inTipoFrete"),
														 rs.getString("dsNatureza"),
														 rs.getString("dsEspecie"),
														 new CceRomanControl(stConn).getRomaneioConhe(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle")),
														 rs.getFloat("vlMercadoria"),
														 rs.getFloat("vlNFCobrada"),
														 rs.getFloat("vlLiquido"),
														 rs.getFloat("vlICMS")));
				}
				// Closing the statement also closes its ResultSet.
				if (rs != null)
					rs.getStatement().close();
				// The finally below still runs before this list reaches the caller.
				return conhe;
			} catch (Exception e) {
				e.printStackTrace();
				// Falls through to the final return, so a query failure also yields null.
				System.out.println("Errro getConsultaAvancada Connection: " + e.getMessage());
			} finally {
				// Only a connection opened here is closed; a shared stConn stays open for the
				// caller.
				if (!superConnection)
					stConn.closeConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getConsultaAvancada SQL: " + e.getMessage());
		}
		// Reached only after an exception.
		return null;
	}
	
	// Returns 1 when the conhecimento has a protocol, 0 when it has none and 2 on error
	public int vereficaconheprotocolo(int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal) {
		// The inner join means any CCECCEIT row for the conhecimento counts as a protocol,
		// whatever CdProtocolo holds.
		String sql =  " select B.CdProtocolo from gtcconhe A inner join ccecceit B on B.cdempresaconhec = A.CdEmpresa \t\t\t\t\t\t\t\t\t\t\t\t  \t\t     and B.nrseqcontrole = A.NrSeqControle  WHERE A.CdEmpresa     = " + cdEmpresa;
		// The conhecimento is identified by branch, fiscal number and fiscal document type.
		sql+= 		  "   AND A.NrDoctoFiscal = " +  nrDoctoFiscal;
		sql+= 		  " \t AND A.CdTpDoctoFiscal = " +  cdTpDoctoFiscal;
		
		try {
			if( !superConnection )
				stConn  =  new stConnection();
			ResultSet rs = stConn.executaSqlDataBase( sql );
			// The first row is enough, since the answer is yes or no.
			if( rs.next() ){ rs.getStatement().close(); return 1; }
			if(rs != null)
				rs.getStatement().close();
			// No row means the document has no CCECCEIT entry.
			return 0;		
		}catch( Exception e ) {
			// Any failure, including opening the connection, yields 2. Callers must not read 2 as
			// "no protocol".
			return 2;
		}finally{
			if( !superConnection )
				stConn.closeConnection();
		}
	}
	
    /**
     * Passes the current stConn without opening or closing it, unlike the other methods, so the
     * caller is responsible for its state.
     */
    public ArrayList<String> getComprovantesApp(ArrayList<GtcMveDgModel> comprovantes) {
        return new GtcMveDgControl(stConn).getCaminhosArquivos(comprovantes);
    }
	
	/**
	 * Splits a list already joined by ',' on that separator, passes each item through
	 * stDataBase.sqlInjectionTratament and joins the items again with the same separator. The
	 * limit -1 keeps trailing empty items, so SP',' becomes two items, SP and an empty one, and is
	 * rejoined the same way.
	 */
	private static String montaListaSql(String valores) {
		String[] itens = valores.split("','", -1);
		StringBuilder lista = new StringBuilder();
		for (int i = 0; i < itens.length; i++) {
			if (i > 0) lista.append("','");
			lista.append(stDataBase.sqlInjectionTratament(itens[i]));
		}
		return lista.toString();
	}
}
