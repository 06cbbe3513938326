/*
 * Loads freight document data for the portal: a list of documents tied to an invoice and
 * installment, a full detail record for one document, and a copy of a delivery proof file into the
 * web server's temp folder. Both query methods build SQL text, run it through an stConnection, map
 * each row into a ConhecimentoModel and hand the same connection to helper controls that fill
 * nested data per row. The superConnection flag decides ownership: when a connection was passed
 * in, the caller keeps it open; otherwise each query opens its own and closes it in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Instances are not meant to be shared across threads, because the query methods reassign stConn
 * when they own the connection.
 */
public class ConhecimentoControl 
{
	/**
	 * True only when built with an external connection; the query methods then neither create nor
	 * close stConn.
	 */
	public boolean superConnection 	= false;
	public stConnection stConn 		= null;
	
	public ConhecimentoControl()
	{
		
	}
	
	/**
	 * Use this constructor to run several queries on one caller-managed connection, for example
	 * inside a larger report.
	 */
	public ConhecimentoControl( stConnection stConn )
	{
		this.stConn = stConn;
		superConnection = true;
	}
	
	/**
	 * Builds an extra WHERE fragment that limits rows to the logged-in user's registration plus
	 * whatever UsuarioControl.getSisUsuClSql adds with "or". For example, with field
	 * "A.CdInscricao", registration "12345678000199" and the prefix flag set, the result is " and
	 * ( (A.CdInscricao = '12345678000199') ... or (A.CdInscricao LIKE '12345678%'))". The
	 * substring call throws StringIndexOutOfBoundsException when the registration has fewer than 8
	 * characters.
	 */
	private String getCdInscricaoUsuario( String dsCampoInscricao )
	{
		String retorno = "";
		
		UsuarioControl usrControl = new UsuarioControl();
		
		retorno = " (" + dsCampoInscricao + " = '" + usrControl.ReturnUser().getCdInscricao() + "') ";
		
		retorno += usrControl.getSisUsuClSql( dsCampoInscricao, "or" ).trim();
		
		// Inclui todas as inscricoes com a mesma raiz de CNPJ (8 primeiros digitos)
		if ( usrControl.ReturnUser().getInConPrefixoCNPJ() == 1 )
		{
			retorno += " or (" + dsCampoInscricao + " LIKE '" + usrControl.ReturnUser().getCdInscricao().substring( 0, 8 ) + "%')";
		}

		return " and (" + retorno + ")";
	}
	
	/**
	 * Shorthand that leaves out the access key lookup.
	 */
	public ArrayList<ConhecimentoModel> getConhecimentoList( int CdFilial, int CdFatura, int CdParcela )
	{
		return getConhecimentoList( CdFilial, CdFatura, CdParcela, false );
	}
	
	/**
	 * Returns one model per invoice item matching the filters. A filter of zero or less is
	 * ignored, so passing 0 for all three lists every invoice item. With incluiGtcConCE set, each
	 * row also fetches its access key through GtcConCEControl, adding one query per row.
	 */
	public ArrayList<ConhecimentoModel> getConhecimentoList( int CdFilial, int CdFatura, int CdParcela, boolean incluiGtcConCE )
	{
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		// DsConhecimento joins the document's company code and fiscal number with " / ", for
		// example company 12 and number 3456 give "12 / 3456"; stDataBase supplies the
		// concatenation operator and lock hint for the active database.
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
		
		// The base WHERE clause compares a column with itself so each optional filter below can be
		// appended starting with AND.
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
			
			ResultSet rs = stConn.executaSqlDataBase( sql );
			
			while( rs.next() )
			{
				// The invoice notes of every row are loaded right away through NotaFiscalControl
				// on the same connection, so a list of N rows runs N extra queries while the outer
				// ResultSet is still open.
				ConhecimentoModel modelCE = new ConhecimentoModel( rs.getString("DsConhecimento"),
						                                           rs.getDate("DtEmissao"),
						                                           rs.getString("DsRemetente"),
						                                           rs.getString("DsDestinatario"),
						                                           rs.getFloat("QtPeso"),
						                                           rs.getFloat("VlLiquido"),
						                                           rs.getFloat("vlTrt"),
						                                           rs.getFloat("vlMercadoria"),
						                                           new NotaFiscalControl( this.stConn ).getNotaFiscalConhecimento( rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle") ) );
				
				// These keys are set separately because the list constructor does not take them;
				// detail screens need CdEmpresa and NrSeqControle to call getEspelhoConhecimento
				// later.
				modelCE.setCdEmpresa( rs.getInt("cdEmpresa") );
				modelCE.setNrSeqControle( rs.getInt("nrSeqControle") );
				modelCE.setNrDoctoFiscal( rs.getInt("NrDoctoFiscal") );
				
				if ( incluiGtcConCE )
				{
					modelCE.setGtcConCE( new GtcConCEControl( this.stConn ).getCdChaveAcesso( rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle") ) );
				}
				
				conhecList.add( modelCE );
			}
			
			if ( rs != null )
			{
				// Closing the statement also releases the ResultSet it produced.
				rs.getStatement().close();
			}
		}
		catch( Exception e )
		{
			System.out.println( "Erro: getConhecimentoList" + e.getMessage() );
			e.printStackTrace();
			// On any failure the partial list is emptied, so callers get either every row or none
			// and cannot tell an error from an empty result.
			conhecList.clear();
		}
		finally
		{
			// Only a connection this method opened is closed here; a caller-supplied one stays
			// open for further queries.
			if ( this.superConnection == false )
			{
				this.stConn.closeConnection();
			}
		}

		return conhecList;		
	}

	/**
	 * Returns the full detail of one document identified by company and sequence number. If no row
	 * matches, or an exception occurs before the model is built, the empty default model is
	 * returned. Only the first row is read.
	 */
	public ConhecimentoModel getEspelhoConhecimento( int cdEmpresa, int nrSeqControle )
	{
		ConhecimentoModel espConhe = new ConhecimentoModel();
		
		// ISNULL-style wrapping turns missing flags and quantities into 0 so the getInt and
		// getFloat calls below receive a stored value; the remaining charge columns are read
		// directly and come back as 0 from getFloat when NULL.
		String sql = " SELECT \tA.CdEmpresa,"+
					 "\t\tA.NrSeqControle,"+
					 "\t\tA.NrDoctoFiscal,"+
					 "\t\tA.CdTpDoctoFiscal,"+
					 "\t\tA.DtEmissao,"+
					 "\t\tA.CdInscricao,"+
					 "\t\tA.DsLocalEntrega,"+
					 "\t\tB.DsEntidade as DsPagador,"+
					 "\t\t" + stDataBase.isNull() + "(A.InTipoFatura,0) as InTipoFatura," +
					 "     " + stDataBase.isNull() + "(InFatura,0) as InFatura, " +
					 "\t\t" + stDataBase.isNull() + "(InTipoFrete,0) as InTipoFrete, " +
					 "\t\tA.CdRemetente,"+
					 "\t\tC.DsEntidade as DsRemetente, "+
					 "\t\tC.DsApelido  as DsApelidoRem, " +
					 "\t\tA.CdDestinatario, "+
					 "\t\tD.DsEntidade as DsDestinatario,"+
					 " \tD.DsApelido  as DsApelidoDes, " +
					 "     A.CdConsignatario,"+
					 "\t\tE.DsEntidade as DsConsignatario, " +
					 "\t\tE.DsApelido  as DsApelidoCon, " +
					 "\t\tA.CdRedespacho, "+
					 "\t\tF.DsRedespacho, "+
					 "\t\tA.NrCepColeta, "+
					 "\t\tA.NrCepEntrega, "+
					 "\t\tA.NrCepCalcAte,"+
					 "     " + stDataBase.isNull() + "(A.VlMercadoria,0) as VlMercadoria,"+
					 " \t" + stDataBase.isNull() + "(A.QtPeso,0) as QtPeso, "+
					 " \t" + stDataBase.isNull() + "(A.QtVolume,0) as QtVolume, "+
					 "\t\tA.CdNatureza,"+
					 "\t\tG.DsNatureza, "+
					 "\t\tA.CdEspecie, "+
					 "\t\tH.DsEspecie,"+
					 "     A.VlFretePeso, "+
					 "\t\tA.VlFreteValor, "+
					 "\t\tA.VlSECCAT, "+
					 "\t\tA.VlDespacho, "+
					 "\t\tA.VlPedagio, "+
					 "\t\tA.VlADEME, "+
					 "\t\tA.VlGris, "+
					 "\t\tA.VlITR, "+
					 "\t\tA.VlSuframa, "+
					 "\t\tA.VlBalsa, "+
					 "\t\tA.VlSeguro, "+
					 "\t\tA.VlCap, "+
					 "\t\tA.VlCad, "+
					 "\t\tA.VlTep, "+
					 "\t\tJ.VlTfb, "+
					 "\t\tJ.VlTas, "+
					 "\t\tJ.VlTce, "+
					 "\t\tJ.VlTdc, "+
					 "\t\tJ.VlTda, "+
					 "\t\tA.VlTde, "+
					 "\t\tA.VlTrt, "+
					 "\t\tA.VlDesc, "+
					 "\t\tA.VlOutros,"+
					 "\t\tA.VlLiquido, "+
					 "\t\tA.VlTotalPrestacao, "+
					 "\t\tA.VlICMS, "+
					 "\t\tA.VlBaseCalculo, "+
					 "\t\tA.InIcms, "+
					 "\t\tA.DsPlacaVeiculo,"+
					 "\t\tA.NrDoctoCartaFrete,"+
					 "\t\tA.DtEntrega, "+
					 "\t\tA.CdMotorista,"+
					 "\t\tI.DsNome,"+
					 "\tI.DsApelido, "+
					 "      A.InTipoEmissao "+
					 " FROM " +
					 " GTCCONHE A " + stDataBase.sqlWithNoLock() +
					 " \t\tLeft Join SISCli B " + stDataBase.sqlWithNoLock() + " on A.CdInscricao = B.CdInscricao" +
					 " \t\tLeft Join SISCli C " + stDataBase.sqlWithNoLock() + " on A.CdRemetente = C.CdInscricao" +
					 " \t\tLeft Join SISCli D " + stDataBase.sqlWithNoLock() + " on A.CdDestinatario = D.CdInscricao" +
					 " \t\tLeft Join SISCli E " + stDataBase.sqlWithNoLock() + " on A.CdConsignatario = E.CdInscricao" +
					 " \t\tLeft Join GTCRed F " + stDataBase.sqlWithNoLock() + " on A.CdRedespacho = F.CdRedespacho" +
					 " \t\tLeft Join GTCNatur G " + stDataBase.sqlWithNoLock() + " on A.CdNatureza = G.CdNatureza" +
					 " \t\tLeft Join GTCTPCAR H " + stDataBase.sqlWithNoLock() + " on A.CdEspecie = H.CdEspecie" +
					 "       \tLEFT JOIN GTCFUNDP I " + stDataBase.sqlWithNoLock() + " ON A.CdMotorista = I.NrCpf " +
					 "\t\t\tLEFT JOIN GTCCONIA J " + stDataBase.sqlWithNoLock() + " ON J.CdEmpresa = A.CdEmpresa and J.NrSeqControle = A.NrSeqControle " +
					 " WHERE " +
					 "\t\tA.CdEmpresa = " + cdEmpresa + 
					 "\tand A.NrSeqControle = " + nrSeqControle;
		try
		{
			if ( !superConnection )
			{
				stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase( sql );
			
			if ( rs.next() )
			{
				// Arguments are positional and must follow the ConhecimentoModel constructor's
				// order exactly; the literal nulls and zeros fill constructor slots this query
				// does not load. Postal codes, movement entries and the proof document are each
				// fetched by further calls, all but GedMovControl on this connection.
				espConhe = new ConhecimentoModel(  rs.getInt("CdEmpresa"),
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
												   new SisCepControl( this.stConn ).getSisCep( rs.getString("NrCepColeta") ),
												   new SisCepControl( this.stConn ).getSisCep( rs.getString("NrCepEntrega") ),
												   new SisCepControl( this.stConn ).getSisCep( rs.getString("NrCepCalcAte") ),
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
												   stString.Arredonda( rs.getFloat("VlTde"), 2 ),
												   stString.Arredonda( rs.getFloat("VlOutros"), 2 ),
												   stString.Arredonda( rs.getFloat("VlLiquido"), 2 ),
												   stString.Arredonda( rs.getFloat("VlTotalPrestacao"), 2 ),
												   stString.Arredonda( rs.getFloat("VlICMS"), 2 ),
												   stString.Arredonda( rs.getFloat("VlBaseCalculo"), 2 ),
												   rs.getInt("InIcms"),
												   new GtcMovEnControl( this.stConn ).getGtcMovEnList( rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle") ),
												   rs.getString("DsPlacaVeiculo"),
												   rs.getString("NrDoctoCartaFrete"),  
												   rs.getTimestamp("DtEntrega"),
												   null,
												   null,
												   rs.getString("DsLocalEntrega"),
												   0,
												   null,
												   null,
												   null,
												   null,
												   rs.getString("DsNome"),
												   rs.getString("DsApelido"),
											   	   rs.getString("DsApelidoRem"),
											       rs.getString("DsApelidoDes"),
											       rs.getString("DsApelidoCon"),
											       0.0F,
											       0,
											       stString.Arredonda( rs.getFloat("VlCap"), 2 ),
											       stString.Arredonda( rs.getFloat("VlCad"), 2 ),
											       stString.Arredonda( rs.getFloat("VlTep"), 2 ),
											       stString.Arredonda( rs.getFloat("VlTfb"), 2 ),
											       stString.Arredonda( rs.getFloat("VlTas"), 2 ),
											       stString.Arredonda( rs.getFloat("VlTce"), 2 ),
											       stString.Arredonda( rs.getFloat("VlTdc"), 2 ),
											       stString.Arredonda( rs.getFloat("VlTda"), 2 ),
											       stString.Arredonda( rs.getFloat("VlTrt"), 2 ),
											       stString.Arredonda( rs.getFloat("VlDesc"), 2 ),    // Desconto
											       rs.getInt("InTipoEmissao"),
											       new GedMovControl().buscaComprovante( rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle") ) );
				// Proof images are attached after construction; if this call throws, the already
				// built model is still returned without them.
				espConhe.setImgsComprovanteApp(new GtcMveDgControl(this.stConn).getComprovanteList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"), 0));
			}
			
			if ( rs != null )
			{
				rs.getStatement().close();
			}
			
		}
		catch( Exception e )
		{
			System.out.println( "Erro: getEspelhoConhecimento" + e.getMessage() );
		}
		finally
		{
			// The null check keeps the finally block from failing when opening the connection
			// itself threw.
			if ( !superConnection && stConn != null )
			{
				stConn.closeConnection();
			}
		}
		
		return espConhe;
	}

	/**
	 * Copies a file given as a full Windows path into the Tomcat temp folder and returns its
	 * web-relative path, or null on any error. For example "D:\\gtc\\img\\845.jpg" yields the name
	 * "845.jpg", is copied to root + "\\temp\\845.jpg", and "temp/845.jpg" is returned. A path
	 * without backslashes is used whole as the file name.
	 */
	public String getArquivoDownloadComprovanteEntrega( String arquivo )
	{
		try
	    {
	        // recupera o arquivo a ser copiado
	        File origem = new File( arquivo );
	        // The regex needs four backslashes in Java source to match one literal backslash.
	        String[] dados = arquivo.split("\\\\");
	        arquivo = dados[ dados.length - 1];
	        
	        String dirSaida = stConnection.getRootTomcat() + "\\temp";
	        String arqOut = dirSaida + "\\" + arquivo;
	        
	        // cria o arquivo de destino
	        File destino = new File( arqOut );
	        
	        // destino já existe?
	        if ( destino.exists() )
	        {
	            // apaga
	            destino.delete();
	        }
	        
	        // Declared outside the inner try so the finally block can close whichever channel was
	        // opened even if the other failed.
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
	            
	            // The finally block below runs before this value reaches the caller, so both
	            // channels are closed first.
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
		
		// Reached only when the copy failed, since the success path returns inside the try.
		return null;
	}
}
