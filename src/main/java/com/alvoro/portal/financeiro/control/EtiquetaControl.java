/*
 * Builds printable volume labels for one shipper note, identified by inscrição, série and número,
 * by gathering the note's data from four sources and filling a label layout. Each buscaInformacoes
 * method reads the first row of one query into its own InfEtiquetaModel. The public getters merge
 * the four models field by field, taking the first usable value in the order GTCConhe, GTCNF,
 * EXPLOTCN, EDINFSIT. imprimirEtiqueta reads or creates one GTCETQVL row per volume, loads the
 * layout through getScript, and replaces the &-placeholders with those merged values and with
 * barcodes. A connection passed to a constructor is shared and never closed here; otherwise each
 * database method opens and closes its own.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.InfEtiquetaModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stString;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EtiquetaControl {
	/**
	 * Key of the note: the shipper's inscription, the série and the note number. Every query in
	 * this class filters on these three, and every barcode builder starts from them, so they must
	 * be set before any fetch, print or count call.
	 */
	private String cdInscricao;
	private String nrSerie;
	private int nrNotaFiscal;
	/**
	 * Layout and image scripts loaded by getScript. Both start as empty text, so a print run whose
	 * layout lookup finds nothing still has a non-null layout to copy for each volume.
	 */
	private String scriptImpressao;
	private String scriptImagem;
	
	/**
	 * One model per data source, each filled by its buscaInformacoes method from the first
	 * matching row. A source with no row leaves its model at default values, and the merging
	 * getters then fall through to the next source. The fields stay null until the fetches have
	 * run, so every merging getter needs them first.
	 */
	private InfEtiquetaModel GTCConhe;
	private InfEtiquetaModel GTCNF;
	private InfEtiquetaModel EXPLOTCN;
	private InfEtiquetaModel EDINFSIT;
	
	/**
	 * True when the caller supplied the connection; then no method here opens or closes one. When
	 * false, each database method assigns a fresh connection to stConn at its start and closes it
	 * in its finally block, so stConn changes on every such call.
	 */
	private boolean superConnection = false;
	private stConnection stConn = null;

	/**
	 * Leaves the key and the four models unset, so only calls that need neither, such as getScript
	 * or getDsEmpresaImpressao, work on an instance built this way.
	 */
	public EtiquetaControl() {
		scriptImpressao = "";
		scriptImagem = "";
	}
	
	/**
	 * Shares the caller's connection but, like the no-argument constructor, sets no key and runs
	 * no fetch.
	 */
	public EtiquetaControl(stConnection stConn){
		scriptImpressao = "";
		scriptImagem = "";
		this.stConn=stConn;
		superConnection = true;
	}
	
	/**
	 * Stores the key and runs all four fetches over the shared connection, so the merging getters
	 * and imprimirEtiqueta can be used right after construction. Each fetch prints and swallows
	 * its own errors, so construction never fails on a database error.
	 */
	public EtiquetaControl(stConnection stConn, String cdInscricao, String nrSerie, int nrNotaFiscal) {
		scriptImpressao = "";
		scriptImagem = "";
		
		this.stConn=stConn;
		superConnection = true;
		this.cdInscricao = cdInscricao;
		this.nrSerie = nrSerie;
		this.nrNotaFiscal = nrNotaFiscal;
		buscaInformacoesConhe();
		buscaInformacoesLotCN();
		buscaInformacoesNF();
		buscaInformacoesEDINFSIT();
	}
	
	/**
	 * Same as the constructor above, but each of the four fetches opens, uses and closes a
	 * connection of its own, four connect-query-close cycles in a row.
	 */
	public EtiquetaControl(String cdInscricao, String nrSerie, int nrNotaFiscal) {
		scriptImpressao = "";
		scriptImagem = "";
		
		this.cdInscricao = cdInscricao;
		this.nrSerie = nrSerie;
		this.nrNotaFiscal = nrNotaFiscal;
		buscaInformacoesConhe();
		buscaInformacoesLotCN();
		buscaInformacoesNF();
		buscaInformacoesEDINFSIT();
	}

	// duplica aspas simples para uso seguro dentro de literal SQL
	private static String escapaSql(String valor){
		// Null passes through unchanged, and concatenating it into a quoted literal yields the
		// text 'null'; a value such as A'B becomes A''B.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Maps a CEP to the company and region that serve it, walking SISCEP to SISREGIA to SISEMPRE.
	 * Returns null when the query throws, so callers test for null before next() and before
	 * closing its statement. The caller owns the returned ResultSet and closes it through its
	 * statement.
	 */
	private ResultSet getDadosCep(int nrCep){
		ResultSet result = null;
		try{
			// The CEP is an int concatenated straight into the SQL, so it needs no quoting; a CEP
			// of 0 simply looks for a row with NrCep 0.
			String sql = " SELECT C.CdEmpresa,C.DsEmpresa, C.DsApelido, B.CdRegiao ,B.DsRegiao "+
						 " FROM SISCEP A "+
						 " INNER JOIN SISREGIA B on A.CdRegiao = B.CdRegiao "+
						 " INNER JOIN SISEMPRE C on B.CdEmpresa = C.CdEmpresa "+
						 " WHERE A.NrCep = "+nrCep;
			result = stConn.executaSqlDataBase(sql);
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.getDadosCep: "+e.getMessage());
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Looks up the route alias for an origin and destination region pair in SISPERC. A pair with
	 * no row gives an empty result and the caller keeps whatever alias it had; an error gives
	 * null, which callers also test for.
	 */
	private ResultSet getDadosPerc(int cdRegiaoOrigem, int cdRegiaoDestino){
		ResultSet result = null;
		try{
			String sql = " SELECT DsApelido "+
						 " FROM SISPERC "+
						 " WHERE CdRegiaoOrigem = "+cdRegiaoOrigem+" AND CdRegiaoDestino = "+cdRegiaoDestino;
			result = stConn.executaSqlDataBase(sql);
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.getDadosPerc: "+e.getMessage());
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Query over the transport document in GTCCONHE linked to the note through GTCNFCON. The WHERE
	 * tests B's columns, so a document with no GTCNFCON row for this note never appears although B
	 * is a LEFT JOIN. Documents whose InConhecimento is neither 0 nor null are left out. The
	 * newest by DtEmissao, then by NrSeqControle, comes first, and it is the only row
	 * buscaInformacoesConhe reads. Aliases such as CdEmpresaORI or CidEntrega are the labels the
	 * fetch methods read.
	 */
	private String getSQLConhe(){
		return
			" SELECT  A.CdRemetente, A.CdDestinatario,A.InTipoEmissao, A.NrSeqControle,R.NrPedido, A.DsLocalEntrega as DsEnderecoEntrega, "+
			" A.NrDoctoFiscal, A.CdEmpresaDestino,C.CdNatureza,C.DsNatureza,A.DsMarca,A.DtEmissao,A.DtDigitacao," + 
			"                  A.QtPeso,A.QtVolume,F.CdRegiaoColetaEntrega as SetorNrCepEntrega,F.DsLocal, S.DsRota,S.CdRota, S.DsApelido as DsApelidoRota, "+ 
			" D.CdInscricao as CdInscricaoREM, D.DsEntidade as DsEntidadeREM," +
			"                                                     E.CdInscricao as CdInscricaoDEST,E.DsEntidade as DsEntidadeDEST," +
			"                                                    F.DsLocal as CidEntrega,F.DsUf as UfEntrega,F.DsLogradouros as RuaEntrega,A.NrCEPEntrega," + 
			"                           H.DsLocal as CidDestino,H.DsUf as UfDestino,H.DsLogradouros as RuaDestino,H.NrCEP as NrCEPDestino, H.DsBairro as DsBairroDestinatario, " + 
			" G.DsLocal as CidColeta, G.DsUf as UfColeta, G.DsLogradouros as RuaColeta, G.NrCEP as NrCEPColeta," +
			"                   I.DsLocal as CidRemetente,I.DsUf as UfRemetente,I.DsLogradouros as RuaRemetente,I.NrCEP as NrCEPRemetente, I.DsBairro as DsBairroRemetente, " + 
			" A.CdEmpresa as CdEmpresaORI,J.DsEmpresa as  DsEmpresaORI,J.DsApelido as DsApelidoORI," +
			"                               P.CdRegiao as CdRegiaoDEST   ,P.DsRegiao as DsRegiaoDEST," +
			"                                                            Q.CdRegiao as CdRegiaoORI    ,Q.DsRegiao as DsRegiaoORI," +
			"                                                            K.CdRegiao as CdRegiaoCOLETA ,K.DsRegiao as DsRegiaoCOLETA," + 
			"                                                        A.CdPercurso, T.DsApelido as DsApelidoPerc " +
			" FROM GTCCONHE A "+
			"             LEFT JOIN GTCNFCON B ON A.CdEmpresa     = B.CdEmpresa " + 
			"                                                                   and A.NrSeqControle = B.NrSeqControle " + 
			"                                                           LEFT JOIN GTCNATUR C ON A.CdNatureza    = C.CdNatureza " +
			"                                                           LEFT JOIN SISCLI   D ON D.CdInscricao   = A.CdRemetente " + 
			"                                                            LEFT JOIN SISCLI   E ON E.CdInscricao   = A.CdDestinatario " + 
			"                                                           LEFT JOIN SISCEP   F ON F.NrCEP         = A.NrCEPEntrega " + 
			"                                                          LEFT JOIN SISCEP   G ON G.NrCEP         = A.NrCEPColeta " + 
			"                                                             LEFT JOIN SISCEP   H ON H.NrCEP         = E.NrCEP " + 
			"                                                                  LEFT JOIN SISCEP   I ON I.NrCEP         = D.NrCEP " +
			"                                                                  LEFT JOIN SISEMPRE J ON J.CdEmpresa     = A.CdEmpresa " +
			"                                                                  LEFT JOIN SISREGIA K ON K.CdRegiao      = G.CdRegiao " + 
			"                                                                  LEFT JOIN SISREGIA P ON P.CdRegiao      = H.CdRegiao " +
			"                                                                  LEFT JOIN SISREGIA Q ON Q.CdRegiao      = I.CdRegiao" +
			"                                                             LEFT JOIN GTCNFPED R ON R.CdRemetente   = B.CdInscricao " +
			"                                                                                  AND R.NrSerie       = B.NrSerie " + 
			"                                                                                   AND R.NrNotaFiscal  = B.NrNotaFiscal" +
			"                                                   LEFT JOIN SISROTA  S ON S.CdRota        = F.CdRotaEntrega" +
			"                                                           LEFT JOIN SISPERC  T ON T.CdPercurso    = A.CdPercurso  "+ 
			" WHERE B.CdInscricao   = '"+escapaSql(cdInscricao)+"' "+
			" AND B.NrSerie         = '"+escapaSql(nrSerie)+"' "+
			" AND B.NrNotaFiscal    = "+nrNotaFiscal+
			" AND (A.InConhecimento = 0 or A.InConhecimento is null)" + 
			" ORDER BY A.DtEmissao desc, A.NrSeqControle desc ";
	}
	
	/**
	 * Query that starts from ExpLotNF and joins ExpLotCn on emitter, lot and sequence. The
	 * InConhecimento test also passes when no ExpLotCn row matches, because the column is then
	 * null, so note lines without a lot record stay in the result. Sorting by emission date,
	 * typing date, typing hour and sequence, all descending, puts the most recent first. Unlike
	 * the other queries, the destination company comes from the delivery CEP's region here.
	 */
	private String getSQLLotCN(){
		return 
				" SELECT B.QtPeso,B.QtVolume,B.CdRemetente, B.CdDestinatario,K.NrPedido,B.DtEmissao,B.DtDigitacao,B.InTipoEmissao,  "+
				"         N.CdEmpresa as CdEmpresaORI, N.DsEmpresa as  DsEmpresaORI,N.DsApelido as DsApelidoORI , "+ 
				" I.CdEmpresa as CdEmpresaDEST,I.DsEmpresa as DsEmpresaDEST,I.DsApelido as DsApelidoDEST, "+ 
				"                   C.CdInscricao as CdInscricaoREM, C.DsEntidade as DsEntidadeREM, "+ 
				"                                                       L.CdInscricao as CdInscricaoDEST,L.DsEntidade as DsEntidadeDEST, "+ 
				"                                                        N.DsApelido as DsApelidoEmit, "+ 
				"                               R.CdRegiao as CdRegiaoDEST   , R.DsRegiao as DsRegiaoDEST, "+ 
				"                                                            E.CdRegiao as CdRegiaoORI    , E.DsRegiao as DsRegiaoORI, "+ 
				"                                                            T.CdRegiao as CdRegiaoCOLETA , T.DsRegiao as DsRegiaoCOLETA, "+ 
				"                                                           H.CdRegiao as CdRegiaoENTREGA,H.DsRegiao as DsRegiaoENTREGA, "+ 
				"                                                           G.DsLocal as CidEntrega,G.DsUf as UfEntrega,g.DsLogradouros as RuaEntrega,B.NrCEPEntrega, "+ 
				"                        M.DsLocal as CidDestino,M.DsUf as UfDestino,M.DsLogradouros as RuaDestino,M.NrCEP as NrCEPDestino, M.DsBairro as DsBairroDestinatario, "+ 
				" S.DsLocal as CidColeta, S.DsUf as UfColeta, S.DsLogradouros as RuaColeta, S.NrCEP as NrCEPColeta, "+ 
				"                D.DsLocal as CidRemetente,D.DsUf as UfRemetente,D.DsLogradouros as RuaRemetente,D.NrCEP as NrCEPRemetente, D.DsBairro as DsBairroRemetente, "+ 
				"                                   A.NrIdentificacaoCargaBeta,A.NrIdentificacaoCarga, "+ 
				"                                   A.CdEmpresaEmitente,A.DsMarca, B.DsLocalEntrega as DsEnderecoEntrega, "+ 
				"                                   B.CdEmpresaDestino,F.dsapelido,J.CdNatureza,J.DsNatureza,U.DsRota,U.CdRota, U.DsApelido as DsApelidoRota, F.DsHomePagea,A.Nrtransporte, "+ 
				"                                   B.CdPercurso, V.DsApelido as DsApelidoPerc "+ 
				"                   FROM ExpLotNF A "+ 
				" LEFT JOIN ExpLotCn B ON  A.CdEmpresaEmitente = B.CdEmpresaEmitente "+
			"                        and A.CdLote = B.CdLote "+
			"                                           and A.CdSequencia = B.CdSequencia "+
			" LEFT JOIN SISCLI   C ON C.CdInscricao = B.CdRemetente "+
			" LEFT JOIN SISCEP   D ON D.NrCEP       = C.NrCEP "+
			"                LEFT JOIN SISREGIA E ON E.CdRegiao    = D.CdRegiao "+
			"                LEFT JOIN SISEMPRE F ON F.CdEmpresa   = E.CdEmpresa "+
			"                LEFT JOIN SISCEP   G ON G.NrCEP       = B.NrCepEntrega "+
			"                LEFT JOIN SISREGIA H ON H.CdRegiao    = G.CdRegiao "+
			"                LEFT JOIN SISEMPRE I ON I.CdEmpresa   = H.CdEmpresa "+
			" LEFT JOIN GTCNATUR J ON J.CdNatureza  = B.CdNatureza "+
			"                  LEFT JOIN GTCNFPED K ON K.CdRemetente = A.CdRemetente "+ 
			"                                  AND K.NrSerie     = A.NrSerie "+ 
			"                                 AND K.NrNotaFiscal= A.NrNotaFiscal  "+               
			" Left JOIN SISCLI   L ON L.CdInscricao = B.CdDestinatario "+
			" LEFT JOIN SISCEP   M ON M.NrCEP       = L.NrCEP "+
			"                LEFT JOIN SISEMPRE N ON N.CdEmpresa   = B.CdEmpresaEmitente "+ 
			"                        LEFT JOIN SISEMPRE P ON P.CdEmpresa   = I.CdEmpresa "+ 
			"                         LEFT JOIN SISREGIA R ON R.CdRegiao    = M.CdRegiao "+
			"                    Left JOIN SISCEP   S ON S.NrCEP       = B.NrCEPColeta "+
			"                 LEFT JOIN SISREGIA T ON T.CdRegiao    = S.CdRegiao "+ 
			" LEFT JOIN SISROTA  U ON U.CdRota      = G.CdRotaEntrega "+
			"                LEFT JOIN SISPERC  V ON V.CdPercurso  = B.CdPercurso "+  
			" WHERE A.CdRemetente  = '"+escapaSql(cdInscricao)+"' "+
			" and A.NrSerie      = '"+escapaSql(nrSerie)+"' "+
			" and A.NrNotaFiscal = "+nrNotaFiscal+
			" and (B.InConhecimento = 0 or B.InConhecimento is null) "+
			" ORDER BY B.DtEmissao desc, B.DtDigitacao desc, b.HrDigitacao desc, B.CdSequencia desc ";
	}

	/**
	 * Query on the note record in GTCNF keyed by remetente, série and número. There is no ORDER
	 * BY, so if several rows match, the fetch reads whichever the database returns first. The
	 * origin company comes from the collection CEP's region (L, M, N), while the remetente's own
	 * CEP region (C, D) fills the ORI region columns.
	 */
	private String getSQLNF(){
		return
			" SELECT  N.CdEmpresa as CdEmpresaORI, N.DsEmpresa as DsEmpresaORI,N.DsApelido as DsApelidoORI ," +
			"                     B.CdInscricao as CdInscricaoREM, B.DsEntidade as DsEntidadeREM," +
			"                                            J.CdInscricao as CdInscricaoDEST,j.DsEntidade as DsEntidadeDEST," +
			"                                           R.CdRegiao as CdRegiaoDEST   , R.DsRegiao as DsRegiaoDEST," +
			"                                                 D.CdRegiao as CdRegiaoORI    , D.DsRegiao as DsRegiaoORI, " +
			"                                                 M.CdRegiao as CdRegiaoCOLETA , M.DsRegiao as DsRegiaoCOLETA,"+
			"                                               F.DsLocal as CidEntrega,F.DsUf as UfEntrega,F.DsLogradouros as RuaEntrega,A.NrCEPEntrega," +
			"                  K.DsLocal as CidDestino,K.DsUf as UfDestino,K.DsLogradouros as RuaDestino,K.NrCEP as NrCEPDestino, K.DsBairro as DsBairroDestinatario, "+
			"                L.DsLocal as CidColeta, L.DsUf as UfColeta, L.DsLogradouros as RuaColeta, L.NrCEP as NrCEPColeta, " +
			"         C.DsLocal as CidRemetente,C.DsUf as UfRemetente,C.DsLogradouros as RuaRemetente,C.NrCEP as NrCEPRemetente, C.DsBairro as DsBairroRemetente, "+
			"                 O.CdNatureza,O.DsNatureza,A.QtPeso,A.QtVolume,A.NrTransporte,A.DsMarca,S.NrPedido,T.DsRota,T.CdRota, T.DsApelido as DsApelidoRota, " +
			"                 A.NrIdentificacaoCarga,A.NrIdentificacaoCargaBeta,A.DtDigitacao,A.DtEmissao, A.DsEndereco as DsEnderecoEntrega "+
			" FROM GTCNF A "+
			" LEFT JOIN SISCLI B ON B.CdInscricao = A.CdRemetente "+
			" LEFT JOIN SISCEP   C ON C.NrCEP         = B.NrCEP "+
			"                  LEFT JOIN SISREGIA D ON D.CdRegiao      = C.CdRegiao "+
			"                  LEFT JOIN SISEMPRE E ON E.CdEmpresa     = D.CdEmpresa "+
			"                  LEFT JOIN SISCEP   F ON F.NrCEP         = A.NrCEPEntrega "+
			"                  LEFT JOIN SISCLI   J ON J.CdInscricao   = A.CdDestinatario "+
			"                  LEFT JOIN SISCEP   K ON K.NrCEP         = J.NrCEP "+                       
			"                  LEFT JOIN SISCEP   L ON L.NrCEP         = A.NrCepColeta "+
			"                 LEFT JOIN SISREGIA M ON M.CdRegiao      = L.CdRegiao "+ 
			"                  LEFT JOIN SISEMPRE N ON N.CdEmpresa     = M.CdEmpresa "+ 
			"                  LEFT JOIN GTCNATUR O ON O.CdNatureza    = A.CdNatureza "+
			"                  LEFT JOIN SISREGIA R ON R.CdRegiao      = K.CdRegiao "+   
			" LEFT JOIN GTCNFPED S ON S.CdRemetente   = A.CdRemetente "+ 
			"                                       AND S.NrSerie       = A.NrSerie "+ 
			"                                      AND S.NrNotaFiscal  = A.NrNotaFiscal "+ 
			" LEFT JOIN SISROTA  T ON T.CdRota        = F.CdRotaEntrega "+
			" WHERE A.CdRemetente  = '"+escapaSql(cdInscricao)+"' "+
			" and A.NrSerie      = '"+escapaSql(nrSerie)+"' "+
			" and A.NrNotaFiscal = "+nrNotaFiscal;
	}
	
	/**
	 * Uses the same column labels as getSQLNF, drawn from EDINFSIT, so the fetch reads it with the
	 * same names. Here the série column is NrSerieNF, the collection CEP is the remetente's own
	 * CEP, NrTransporte is a constant empty string, DtEmissaoNF fills both dates, and the delivery
	 * address comes from the destinatário's register.
	 */
	private String getSQLEDINFSIT(){
		return
			" SELECT  N.CdEmpresa as CdEmpresaORI, N.DsEmpresa as DsEmpresaORI,N.DsApelido as DsApelidoORI ," +
			"                     B.CdInscricao as CdInscricaoREM, B.DsEntidade as DsEntidadeREM," +
			"                                            J.CdInscricao as CdInscricaoDEST,j.DsEntidade as DsEntidadeDEST, J.DsEndereco as DsEnderecoEntrega," +
			"                                           R.CdRegiao as CdRegiaoDEST   , R.DsRegiao as DsRegiaoDEST," +
			"                                                 D.CdRegiao as CdRegiaoORI    , D.DsRegiao as DsRegiaoORI, " +
			"                                                 M.CdRegiao as CdRegiaoCOLETA , M.DsRegiao as DsRegiaoCOLETA,"+
			"                                               F.DsLocal as CidEntrega,F.DsUf as UfEntrega,F.DsLogradouros as RuaEntrega,A.NrCEPEntrega," +
			"                  K.DsLocal as CidDestino,K.DsUf as UfDestino,K.DsLogradouros as RuaDestino,K.NrCEP as NrCEPDestino, K.DsBairro as DsBairroDestinatario, "+
			"                L.DsLocal as CidColeta, L.DsUf as UfColeta, L.DsLogradouros as RuaColeta, L.NrCEP as NrCEPColeta, " +
			"         C.DsLocal as CidRemetente,C.DsUf as UfRemetente,C.DsLogradouros as RuaRemetente,C.NrCEP as NrCEPRemetente, C.DsBairro as DsBairroRemetente, "+
			"                 O.CdNatureza,O.DsNatureza,A.QtPeso,A.QtVolumes AS QtVolume,'' AS NrTransporte,A.NrMarca AS DsMarca,S.NrPedido,T.DsRota,T.CdRota, T.DsApelido as DsApelidoRota, " +
			"                 A.NrIdentificacaoCarga,A.NrIdentificacaoCargaBeta,A.DtEmissaoNF AS DtDigitacao,A.DtEmissaoNF AS DtEmissao "+
			"                                FROM EDINFSIT A "+
			" LEFT JOIN SISCLI B ON B.CdInscricao = A.CdRemetente "+
			" LEFT JOIN SISCEP   C ON C.NrCEP         = B.NrCEP "+
			"                  LEFT JOIN SISREGIA D ON D.CdRegiao      = C.CdRegiao "+
			"                  LEFT JOIN SISEMPRE E ON E.CdEmpresa     = D.CdEmpresa "+
			"                  LEFT JOIN SISCEP   F ON F.NrCEP         = A.NrCEPEntrega "+
			"                  LEFT JOIN SISCLI   J ON J.CdInscricao   = A.CdDestinatario "+
			"                  LEFT JOIN SISCEP   K ON K.NrCEP         = J.NrCEP "+                       
			"                  LEFT JOIN SISCEP   L ON L.NrCEP         = B.NrCEP "+
			"                 LEFT JOIN SISREGIA M ON M.CdRegiao      = L.CdRegiao "+ 
			"                  LEFT JOIN SISEMPRE N ON N.CdEmpresa     = M.CdEmpresa "+ 
			"                  LEFT JOIN GTCNATUR O ON O.CdNatureza    = A.CdNatureza "+
			"                  LEFT JOIN SISREGIA R ON R.CdRegiao      = K.CdRegiao "+   
			" LEFT JOIN GTCNFPED S ON S.CdRemetente   = A.CdRemetente "+ 
			"                                       AND S.NrSerie       = A.NrSerieNF "+ 
			"                                      AND S.NrNotaFiscal  = A.NrNotaFiscal "+ 
			" LEFT JOIN SISROTA  T ON T.CdRota        = F.CdRotaEntrega "+
			" WHERE A.CdRemetente  = '"+escapaSql(cdInscricao)+"' "+
			" and A.NrSerieNF      = '"+escapaSql(nrSerie)+"'  "+
			" and A.NrNotaFiscal   = "+nrNotaFiscal;
	}
	
	/**
	 * Lists the volumes already registered for the note in GTCETQVL, ascending by NrVolume. Each
	 * row also carries the number of distinct pallets in CODPALIT for the whole note, so every row
	 * of one result holds the same QtPalet.
	 */
	private String getSQLEtiquetas(){
		return
			" SELECT CdRemetente, NrSerie, NrNotaFiscal, NrVolume, "+
			"       (SELECT COUNT(DISTINCT (X.CdPalet)) "+
			"              FROM  CODPALIT X "+
			"              WHERE X.CdInscricao  = ETQ.CdRemetente "+
			"               AND   X.NrSerie      = ETQ.NrSerie "+
			"               AND   X.NrNotaFiscal = ETQ.NrNotaFiscal) as QtPalet "+
			" FROM GTCETQVL ETQ "+
			" WHERE CdRemetente  = '"+escapaSql(cdInscricao)+"' "+
			" AND   NrSerie      = '"+escapaSql(nrSerie)+"' "+
			" AND   NrNotaFiscal =  "+nrNotaFiscal+
			" ORDER BY NrVolume ";
	}
	
	/**
	 * Fills GTCConhe from the first row of getSQLConhe, then replaces its destination company and
	 * sets its delivery region from getDadosCep. With no matching row the model keeps its defaults
	 * and the CEP lookup runs with whatever CEP those defaults give. Errors are printed and
	 * swallowed; a failure in the first query leaves GTCConhe as it was before the call.
	 */
	public void buscaInformacoesConhe(){
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase(getSQLConhe());
			GTCConhe = new InfEtiquetaModel();
			
			// Only the first row is read. JDBC returns 0 for a NULL numeric column and null for a
			// NULL text column, which is what the merging getters treat as missing.
			if(rs.next()) {
				GTCConhe.setCdEmpresaOrigem(rs.getInt("CdEmpresaORI"));
				GTCConhe.setDsEmpresaOrigem(rs.getString("DsEmpresaORI"));
				GTCConhe.setDsApelidoEmpresaOrigem(rs.getString("DsApelidoORI"));
				GTCConhe.setCdRemetente(rs.getString("CdInscricaoREM"));
				GTCConhe.setDsRemetente(rs.getString("DsEntidadeREM"));
				GTCConhe.setCdDestinatario(rs.getString("CdInscricaoDEST"));
				GTCConhe.setDsDestinatario(rs.getString("DsEntidadeDEST"));
				GTCConhe.setCdRegiaoOrigem(rs.getInt("CdRegiaoORI"));
				GTCConhe.setDsRegiaoOrigem(rs.getString("DsRegiaoORI"));
				GTCConhe.setCdRegiaoDestino(rs.getInt("CdRegiaoDEST"));
				GTCConhe.setDsRegiaoDestino(rs.getString("DsRegiaoDEST"));
				GTCConhe.setCdRegiaoColeta(rs.getInt("CdRegiaoCOLETA"));
				GTCConhe.setDsRegiaoColeta(rs.getString("DsRegiaoCOLETA"));
				GTCConhe.setNrCepEntrega(rs.getInt("NrCEPEntrega"));
				GTCConhe.setDsLocalEntrega(rs.getString("CidEntrega"));
				GTCConhe.setDsRuaEntrega(rs.getString("RuaEntrega"));
				GTCConhe.setDsUfEntrega(rs.getString("UfEntrega"));
				GTCConhe.setNrCepDestinatario(rs.getInt("NrCEPDestino"));
				GTCConhe.setDsLocalDestino(rs.getString("CidDestino"));
				GTCConhe.setDsBairroDestinatario(rs.getString("DsBairroDestinatario"));
				GTCConhe.setDsRuaDestino(rs.getString("RuaDestino"));
				GTCConhe.setDsUfDestino(rs.getString("UfDestino"));
				GTCConhe.setNrCepColeta(rs.getInt("NrCEPColeta"));
				GTCConhe.setDsLocalColeta(rs.getString("CidColeta"));
				GTCConhe.setDsRuaColeta(rs.getString("RuaColeta"));
				GTCConhe.setDsUfColeta(rs.getString("UfColeta"));
				GTCConhe.setNrCepRemetente(rs.getInt("NrCEPRemetente"));
				GTCConhe.setDsLocalRemetente(rs.getString("CidRemetente"));
				GTCConhe.setDsRuaRemetente(rs.getString("RuaRemetente"));
				GTCConhe.setDsBairroRemetente(rs.getString("DsBairroRemetente"));
				GTCConhe.setDsUfRemetente(rs.getString("UfRemetente"));
				GTCConhe.setCdNatureza(rs.getInt("CdNatureza"));
				GTCConhe.setDsNatureza(rs.getString("DsNatureza"));
				GTCConhe.setQtPeso(rs.getDouble("QtPeso"));
				GTCConhe.setQtVolumes(rs.getDouble("QtVolume"));
				GTCConhe.setDsMarca(rs.getString("DsMarca"));
				GTCConhe.setNrPedido(rs.getString("NrPedido"));
				// Dates of this source are read with getDate; the other three fetches use
				// getTimestamp.
				GTCConhe.setDtEmissao(rs.getDate("DtEmissao"));
				GTCConhe.setDtDigitacao(rs.getDate("DtDigitacao"));
				GTCConhe.setCdRotaEntrega(rs.getInt("CdRota"));
				GTCConhe.setDsRotaEntrega(rs.getString("DsRota"));
				GTCConhe.setDsApelidoRotaEntrega(rs.getString("DsApelidoRota"));
				GTCConhe.setNrDoctoFiscal(rs.getInt("NrDoctoFiscal"));
				GTCConhe.setDsEnderecoEntrega(rs.getString("DsEnderecoEntrega"));
				GTCConhe.setDsApelidoPercurso(rs.getString("DsApelidoPerc"));
			}
			// Closing the statement also closes its ResultSet, freeing it before rs is reused for
			// the CEP lookup.
			rs.getStatement().close();
			
			// The delivery CEP wins when positive, otherwise the destinatário's CEP is used; for
			// example a NULL NrCEPEntrega, read as 0, with NrCEPDestino 1234567 looks up 1234567.
			rs = getDadosCep(GTCConhe.getNrCepEntrega() > 0 ? GTCConhe.getNrCepEntrega() : GTCConhe.getNrCepDestinatario() );
			if(rs!=null && rs.next()) {
				// These values overwrite any destination company set above, and for this source
				// the delivery region is set only here.
				GTCConhe.setCdEmpresaDestino(rs.getInt("CdEmpresa"));
				GTCConhe.setDsEmpresaDestino(rs.getString("DsEmpresa"));
				GTCConhe.setDsApelidoEmpresaDestino(rs.getString("DsApelido"));
				GTCConhe.setCdRegiaoEntrega(rs.getInt("CdRegiao"));
				GTCConhe.setDsRegiaoEntrega(rs.getString("DsRegiao"));
			}
			if(rs!=null){
				rs.getStatement().close();
			}
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.buscaInformacoesConhe: "+e.getMessage());
			e.printStackTrace();
		}finally{
			// Only a connection opened by this method is closed; a shared one stays open for the
			// caller.
			if(!superConnection){
				stConn.closeConnection();
			}
		}
	}
	
	/**
	 * Fills EXPLOTCN from the first row of getSQLLotCN. No CEP or route lookup follows:
	 * destination company, delivery region and percurso alias all come from the query itself, so a
	 * missing join there leaves them at defaults for this source.
	 */
	public void buscaInformacoesLotCN(){
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(getSQLLotCN());
			EXPLOTCN = new InfEtiquetaModel();
			
			if(rs.next()) {
				EXPLOTCN.setCdEmpresaOrigem(rs.getInt("CdEmpresaORI"));
				EXPLOTCN.setDsEmpresaOrigem(rs.getString("DsEmpresaORI"));
				EXPLOTCN.setDsApelidoEmpresaOrigem(rs.getString("DsApelidoORI"));
				EXPLOTCN.setCdEmpresaDestino(rs.getInt("CdEmpresaDEST"));
				EXPLOTCN.setDsEmpresaDestino(rs.getString("DsEmpresaDEST"));
				EXPLOTCN.setDsApelidoEmpresaDestino(rs.getString("DsApelidoDEST"));
				EXPLOTCN.setCdRemetente(rs.getString("CdInscricaoREM"));
				EXPLOTCN.setDsRemetente(rs.getString("DsEntidadeREM"));
				EXPLOTCN.setCdDestinatario(rs.getString("CdInscricaoDEST"));
				EXPLOTCN.setDsDestinatario(rs.getString("DsEntidadeDEST"));
				EXPLOTCN.setCdRegiaoOrigem(rs.getInt("CdRegiaoORI"));
				EXPLOTCN.setDsRegiaoOrigem(rs.getString("DsRegiaoORI"));
				EXPLOTCN.setCdRegiaoDestino(rs.getInt("CdRegiaoDEST"));
				EXPLOTCN.setDsRegiaoDestino(rs.getString("DsRegiaoDEST"));
				EXPLOTCN.setNrCepEntrega(rs.getInt("NrCEPEntrega"));
				EXPLOTCN.setCdRegiaoColeta(rs.getInt("CdRegiaoCOLETA"));
				EXPLOTCN.setDsRegiaoColeta(rs.getString("DsRegiaoCOLETA"));
				EXPLOTCN.setCdRegiaoEntrega(rs.getInt("CdRegiaoENTREGA"));
				EXPLOTCN.setDsRegiaoEntrega(rs.getString("DsRegiaoENTREGA"));
				EXPLOTCN.setDsLocalEntrega(rs.getString("CidEntrega"));
				EXPLOTCN.setDsRuaEntrega(rs.getString("RuaEntrega"));
				EXPLOTCN.setDsBairroDestinatario(rs.getString("DsBairroDestinatario"));
				EXPLOTCN.setDsUfEntrega(rs.getString("UfEntrega"));
				EXPLOTCN.setNrCepDestinatario(rs.getInt("NrCEPDestino"));
				EXPLOTCN.setDsLocalDestino(rs.getString("CidDestino"));
				EXPLOTCN.setDsRuaDestino(rs.getString("RuaDestino"));
				EXPLOTCN.setDsUfDestino(rs.getString("UfDestino"));
				EXPLOTCN.setNrCepColeta(rs.getInt("NrCEPColeta"));
				EXPLOTCN.setDsLocalColeta(rs.getString("CidColeta"));
				EXPLOTCN.setDsRuaColeta(rs.getString("RuaColeta"));
				EXPLOTCN.setDsUfColeta(rs.getString("UfColeta"));
				EXPLOTCN.setNrCepRemetente(rs.getInt("NrCEPRemetente"));
				EXPLOTCN.setDsLocalRemetente(rs.getString("CidRemetente"));
				EXPLOTCN.setDsRuaRemetente(rs.getString("RuaRemetente"));
				EXPLOTCN.setDsBairroRemetente(rs.getString("DsBairroRemetente"));
				EXPLOTCN.setDsUfRemetente(rs.getString("UfRemetente"));
				EXPLOTCN.setCdNatureza(rs.getInt("CdNatureza"));
				EXPLOTCN.setDsNatureza(rs.getString("DsNatureza"));
				EXPLOTCN.setQtPeso(rs.getDouble("QtPeso"));
				EXPLOTCN.setQtVolumes(rs.getDouble("QtVolume"));
				// JDBC matches column labels without regard to case, so this label finds
				// A.Nrtransporte in this query and A.NrTransporte in getSQLNF.
				EXPLOTCN.setNrtransporte(rs.getString("Nrtransporte"));
				EXPLOTCN.setDsMarca(rs.getString("DsMarca"));
				EXPLOTCN.setNrPedido(rs.getString("NrPedido"));
				EXPLOTCN.setNrIdentificacaoCargaBeta(rs.getString("NrIdentificacaoCargaBeta"));
				EXPLOTCN.setNrIdentificacaoCarga(rs.getInt("NrIdentificacaoCarga"));
				// Read with getTimestamp, so the time of day is kept along with the date.
				EXPLOTCN.setDtEmissao(rs.getTimestamp("DtEmissao"));
				EXPLOTCN.setDtDigitacao(rs.getTimestamp("DtDigitacao"));
				EXPLOTCN.setCdRotaEntrega(rs.getInt("CdRota"));
				EXPLOTCN.setDsRotaEntrega(rs.getString("DsRota"));
				EXPLOTCN.setDsApelidoRotaEntrega(rs.getString("DsApelidoRota"));
				EXPLOTCN.setDsEnderecoEntrega(rs.getString("DsEnderecoEntrega"));
				EXPLOTCN.setDsApelidoPercurso(rs.getString("DsApelidoPerc"));
			}
			rs.getStatement().close();
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.buscaInformacoesLotCN: "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
	}

	/**
	 * Fills GTCNF from the first row of getSQLNF, then adds the destination company and delivery
	 * region from getDadosCep and the percurso alias from getDadosPerc, in that order. Each lookup
	 * closes its statement before rs is reused for the next.
	 */
	public void buscaInformacoesNF(){
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(getSQLNF());
			GTCNF = new InfEtiquetaModel();
			
			if(rs.next()) {
				GTCNF.setCdEmpresaOrigem(rs.getInt("CdEmpresaORI"));
				GTCNF.setDsEmpresaOrigem(rs.getString("DsEmpresaORI"));
				GTCNF.setDsApelidoEmpresaOrigem(rs.getString("DsApelidoORI"));
				GTCNF.setCdRemetente(rs.getString("CdInscricaoREM"));
				GTCNF.setDsRemetente(rs.getString("DsEntidadeREM"));
				GTCNF.setCdDestinatario(rs.getString("CdInscricaoDEST"));
				GTCNF.setDsDestinatario(rs.getString("DsEntidadeDEST"));
				GTCNF.setCdRegiaoOrigem(rs.getInt("CdRegiaoORI"));
				GTCNF.setDsRegiaoOrigem(rs.getString("DsRegiaoORI"));
				GTCNF.setCdRegiaoDestino(rs.getInt("CdRegiaoDEST"));
				GTCNF.setDsRegiaoDestino(rs.getString("DsRegiaoDEST"));
				GTCNF.setCdRegiaoColeta(rs.getInt("CdRegiaoCOLETA"));
				GTCNF.setDsRegiaoColeta(rs.getString("DsRegiaoCOLETA"));
				GTCNF.setNrCepEntrega(rs.getInt("NrCEPEntrega"));
				GTCNF.setDsLocalEntrega(rs.getString("CidEntrega"));
				GTCNF.setDsRuaEntrega(rs.getString("RuaEntrega"));
				GTCNF.setDsUfEntrega(rs.getString("UfEntrega"));
				GTCNF.setNrCepDestinatario(rs.getInt("NrCEPDestino"));
				GTCNF.setDsLocalDestino(rs.getString("CidDestino"));
				GTCNF.setDsRuaDestino(rs.getString("RuaDestino"));
				GTCNF.setDsUfDestino(rs.getString("UfDestino"));
				GTCNF.setNrCepColeta(rs.getInt("NrCEPColeta"));
				GTCNF.setDsLocalColeta(rs.getString("CidColeta"));
				GTCNF.setDsRuaColeta(rs.getString("RuaColeta"));
				GTCNF.setDsBairroDestinatario(rs.getString("DsBairroDestinatario"));
				GTCNF.setDsUfColeta(rs.getString("UfColeta"));
				GTCNF.setNrCepRemetente(rs.getInt("NrCEPRemetente"));
				GTCNF.setDsLocalRemetente(rs.getString("CidRemetente"));
				GTCNF.setDsRuaRemetente(rs.getString("RuaRemetente"));
				GTCNF.setDsBairroRemetente(rs.getString("DsBairroRemetente"));
				GTCNF.setDsUfRemetente(rs.getString("UfRemetente"));
				GTCNF.setCdNatureza(rs.getInt("CdNatureza"));
				GTCNF.setDsNatureza(rs.getString("DsNatureza"));
				GTCNF.setQtPeso(rs.getDouble("QtPeso"));
				GTCNF.setQtVolumes(rs.getDouble("QtVolume"));
				GTCNF.setNrtransporte(rs.getString("Nrtransporte"));
				GTCNF.setDsMarca(rs.getString("DsMarca"));
				GTCNF.setNrPedido(rs.getString("NrPedido"));
				GTCNF.setNrIdentificacaoCargaBeta(rs.getString("NrIdentificacaoCargaBeta"));
				GTCNF.setNrIdentificacaoCarga(rs.getInt("NrIdentificacaoCarga"));
				GTCNF.setDtEmissao(rs.getTimestamp("DtEmissao"));
				GTCNF.setDtDigitacao(rs.getTimestamp("DtDigitacao"));
				GTCNF.setCdRotaEntrega(rs.getInt("CdRota"));
				GTCNF.setDsRotaEntrega(rs.getString("DsRota"));
				GTCNF.setDsApelidoRotaEntrega(rs.getString("DsApelidoRota"));
				GTCNF.setDsEnderecoEntrega(rs.getString("DsEnderecoEntrega"));
				// The alias starts empty so that, when getDadosPerc finds no pair, the merging
				// getter sees an empty value and moves on to the next source.
				GTCNF.setDsApelidoPercurso("");
			}
			rs.getStatement().close();
			
			rs = getDadosCep(GTCNF.getNrCepEntrega() > 0 ? GTCNF.getNrCepEntrega() : GTCNF.getNrCepDestinatario() );
			if(rs!=null && rs.next()) {
				GTCNF.setCdEmpresaDestino(rs.getInt("CdEmpresa"));
				GTCNF.setDsEmpresaDestino(rs.getString("DsEmpresa"));
				GTCNF.setDsApelidoEmpresaDestino(rs.getString("DsApelido"));
				GTCNF.setCdRegiaoEntrega(rs.getInt("CdRegiao"));
				GTCNF.setDsRegiaoEntrega(rs.getString("DsRegiao"));
			}
			if(rs!=null){
				rs.getStatement().close();
			}
			
			// Uses the origin and destination regions just read from the main row; for example
			// origin 3 and destination 7 selects the SISPERC row with CdRegiaoOrigem 3 and
			// CdRegiaoDestino 7. With no main row both are 0.
			rs = getDadosPerc(GTCNF.getCdRegiaoOrigem(), GTCNF.getCdRegiaoDestino() );
			if(rs!=null && rs.next()) {
				GTCNF.setDsApelidoPercurso(rs.getString("DsApelido"));
			}
			if(rs!=null){
				rs.getStatement().close();
			}
			
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.buscaInformacoesNF: "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
	}
	
	/**
	 * Mirrors buscaInformacoesNF over getSQLEDINFSIT: first row, then getDadosCep for destination
	 * company and delivery region, then getDadosPerc for the percurso alias. The alias is not
	 * preset here, so it keeps the model's default when SISPERC has no row for the pair.
	 */
	public void buscaInformacoesEDINFSIT(){
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(getSQLEDINFSIT());
			EDINFSIT = new InfEtiquetaModel();
			
			if(rs.next()) {
				EDINFSIT.setCdEmpresaOrigem(rs.getInt("CdEmpresaORI"));
				EDINFSIT.setDsEmpresaOrigem(rs.getString("DsEmpresaORI"));
				EDINFSIT.setDsApelidoEmpresaOrigem(rs.getString("DsApelidoORI"));
				EDINFSIT.setCdRemetente(rs.getString("CdInscricaoREM"));
				EDINFSIT.setDsRemetente(rs.getString("DsEntidadeREM"));
				EDINFSIT.setCdDestinatario(rs.getString("CdInscricaoDEST"));
				EDINFSIT.setDsDestinatario(rs.getString("DsEntidadeDEST"));
				EDINFSIT.setDsBairroDestinatario(rs.getString("DsBairroDestinatario"));
				EDINFSIT.setCdRegiaoOrigem(rs.getInt("CdRegiaoORI"));
				EDINFSIT.setDsRegiaoOrigem(rs.getString("DsRegiaoORI"));
				EDINFSIT.setCdRegiaoDestino(rs.getInt("CdRegiaoDEST"));
				EDINFSIT.setDsRegiaoDestino(rs.getString("DsRegiaoDEST"));
				EDINFSIT.setCdRegiaoColeta(rs.getInt("CdRegiaoCOLETA"));
				EDINFSIT.setDsRegiaoColeta(rs.getString("DsRegiaoCOLETA"));
				EDINFSIT.setNrCepEntrega(rs.getInt("NrCEPEntrega"));
				EDINFSIT.setDsLocalEntrega(rs.getString("CidEntrega"));
				EDINFSIT.setDsRuaEntrega(rs.getString("RuaEntrega"));
				EDINFSIT.setDsUfEntrega(rs.getString("UfEntrega"));
				EDINFSIT.setNrCepDestinatario(rs.getInt("NrCEPDestino"));
				EDINFSIT.setDsLocalDestino(rs.getString("CidDestino"));
				EDINFSIT.setDsRuaDestino(rs.getString("RuaDestino"));
				EDINFSIT.setDsUfDestino(rs.getString("UfDestino"));
				EDINFSIT.setNrCepColeta(rs.getInt("NrCEPColeta"));
				EDINFSIT.setDsLocalColeta(rs.getString("CidColeta"));
				EDINFSIT.setDsRuaColeta(rs.getString("RuaColeta"));
				EDINFSIT.setDsUfColeta(rs.getString("UfColeta"));
				EDINFSIT.setNrCepRemetente(rs.getInt("NrCEPRemetente"));
				EDINFSIT.setDsLocalRemetente(rs.getString("CidRemetente"));
				EDINFSIT.setDsRuaRemetente(rs.getString("RuaRemetente"));
				EDINFSIT.setDsBairroRemetente(rs.getString("DsBairroRemetente"));
				EDINFSIT.setDsUfRemetente(rs.getString("UfRemetente"));
				EDINFSIT.setCdNatureza(rs.getInt("CdNatureza"));
				EDINFSIT.setDsNatureza(rs.getString("DsNatureza"));
				EDINFSIT.setQtPeso(rs.getDouble("QtPeso"));
				EDINFSIT.setQtVolumes(rs.getDouble("QtVolume"));
				EDINFSIT.setNrtransporte(rs.getString("Nrtransporte"));
				EDINFSIT.setDsMarca(rs.getString("DsMarca"));
				EDINFSIT.setNrPedido(rs.getString("NrPedido"));
				EDINFSIT.setNrIdentificacaoCargaBeta(rs.getString("NrIdentificacaoCargaBeta"));
				EDINFSIT.setNrIdentificacaoCarga(rs.getInt("NrIdentificacaoCarga"));
				EDINFSIT.setDtEmissao(rs.getTimestamp("DtEmissao"));
				EDINFSIT.setDtDigitacao(rs.getTimestamp("DtDigitacao"));
				EDINFSIT.setCdRotaEntrega(rs.getInt("CdRota"));
				EDINFSIT.setDsRotaEntrega(rs.getString("DsRota"));
				EDINFSIT.setDsApelidoRotaEntrega(rs.getString("DsApelidoRota"));
				EDINFSIT.setDsEnderecoEntrega(rs.getString("DsEnderecoEntrega"));
			}
			rs.getStatement().close();
			
			// Same choice as in the other fetches: the delivery CEP when positive, else the
			// destinatário's CEP.
			rs = getDadosCep(EDINFSIT.getNrCepEntrega() > 0 ? EDINFSIT.getNrCepEntrega() : EDINFSIT.getNrCepDestinatario() );
			if(rs!=null && rs.next()) {
				EDINFSIT.setCdEmpresaDestino(rs.getInt("CdEmpresa"));
				EDINFSIT.setDsEmpresaDestino(rs.getString("DsEmpresa"));
				EDINFSIT.setDsApelidoEmpresaDestino(rs.getString("DsApelido"));
				EDINFSIT.setCdRegiaoEntrega(rs.getInt("CdRegiao"));
				EDINFSIT.setDsRegiaoEntrega(rs.getString("DsRegiao"));
			}
			if(rs!=null){
				rs.getStatement().close();
			}
			
			rs = getDadosPerc(EDINFSIT.getCdRegiaoOrigem(), EDINFSIT.getCdRegiaoDestino() );
			if(rs!=null && rs.next()) {
				EDINFSIT.setDsApelidoPercurso(rs.getString("DsApelido"));
			}
			if(rs!=null){
				rs.getStatement().close();
			}
			
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.buscaInformacoesNF: "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
	}
	
	/**
	 * Loads the label layout whose CdEtiqueta is the one held in the web settings, read through
	 * WebCfgControl on the current connection. Both scripts are stored in fields and the layout is
	 * returned. With no row, or on error, the fields keep their earlier values and the method
	 * returns an empty string.
	 */
	public String getScript(){
		String script = "";
		try{
			if(!superConnection){
				stConn = new stConnection();
			}	
			// The label code is read from the settings on each call, so a change in the settings
			// takes effect on the next print without rebuilding this object.
			String sql = "SELECT DsScpLayoutImp, DsScpCargaImagem FROM SISETIQ "+ 
						 " where CdEtiqueta = "+new WebCfgControl(stConn).getWebCfg().getCdScpEtiqueta();
			
			ResultSet rsVol = stConn.executaSqlDataBase(sql);	
			if (rsVol.next()){
				scriptImpressao = rsVol.getString("DsScpLayoutImp");
				scriptImagem = rsVol.getString("DsScpCargaImagem");
				script = scriptImpressao;
			}
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.getScript: "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}

		
		return script;
	}

	/**
	 * Replaces every occurrence as plain text, not as a regular expression, so values containing $
	 * or backslashes are copied as they are. The merging getters turn null text into empty text,
	 * so their results can be passed here directly.
	 */
	private String getVlVariavel(String variavel, String valor, String script){
		return script.replace(variavel, valor);
	}
	
	/**
	 * Joins inscription, note number, current volume and série, in that order, each given to
	 * stString.addZeroEsquerda with the width 14, 9, 4 and 3 respectively.
	 */
	private String getCodigoBarras(int qtReimp, int nrVolume){
	    return 	stString.addZeroEsquerda(14, cdInscricao)+ //INSCRICAO
			stString.addZeroEsquerda(9, String.valueOf(nrNotaFiscal))+ //NOTA FISCAL
			stString.addZeroEsquerda(4, String.valueOf(nrVolume))+ //VOLUME ATUAL
			stString.addZeroEsquerda(3, nrSerie); //SERIE DA NF
	}
	
	/**
	 * Same first three parts as getCodigoBarras, then a literal 0 where the série would be.
	 */
	private String getCodigoBarras28(int nrVolume){
		return 	stString.addZeroEsquerda(14, cdInscricao)+ //INSCRICAO
							stString.addZeroEsquerda(9, String.valueOf(nrNotaFiscal))+ //NOTA FISCAL
							stString.addZeroEsquerda(4, String.valueOf(nrVolume))+ //VOLUME ATUAL
							"0";
	}
	
	/**
	 * Ends with the volume total at width 3 in place of the série; imprimirEtiqueta passes the
	 * pallet count as that total when the note has pallets.
	 */
	private String getCodigoBarras29(int qtVolumes, int nrVolume){
		return 	stString.addZeroEsquerda(14, cdInscricao)+ //INSCRICAO
							stString.addZeroEsquerda(9, String.valueOf(nrNotaFiscal))+ //NOTA FISCAL
							stString.addZeroEsquerda(4, String.valueOf(nrVolume))+ //VOLUME ATUAL
							stString.addZeroEsquerda(3, String.valueOf(qtVolumes)); //TOTAL DE VOLUMES
	}
	
	/**
	 * After the total come two literal zeros and the reprint count. getQtReimp caps that count at
	 * 9 and never returns less than 0, so it always adds exactly one digit.
	 */
	private String getCodigoBarras32(int qtVolumes, int nrVolume, int qtReimp){
		return 	stString.addZeroEsquerda(14, cdInscricao)+ //INSCRICAO
						stString.addZeroEsquerda(9, String.valueOf(nrNotaFiscal))+ //NOTA FISCAL
						stString.addZeroEsquerda(4, String.valueOf(nrVolume))+ //VOLUME ATUAL
						stString.addZeroEsquerda(3, String.valueOf(qtVolumes))+ //TOTAL DE VOLUMES
						"0"+
						"0"+
						qtReimp; //QTDE DE REIMPRESSAO
	}

	/**
	 * Puts the série right after the inscription, then note number, current volume and total.
	 */
	private String getCodigoBarras34(int qtVolumes, int nrVolume){
		return 	stString.addZeroEsquerda(14, cdInscricao)+ //INSCRICAO
						stString.addZeroEsquerda(3, nrSerie)+ //Serie da NF
						stString.addZeroEsquerda(9, String.valueOf(nrNotaFiscal))+ //NF
						stString.addZeroEsquerda(4, String.valueOf(nrVolume))+ //VOLUME ATUAL
						stString.addZeroEsquerda(3, String.valueOf(qtVolumes)); //TOTAL Volumes da NF
	}	

	/**
	 * Inserts one GTCETQVL row per volume, numbered from 1 up to qtVolumes, each with InImpresso
	 * 0; for example qtVolumes 3 inserts volumes 1, 2 and 3, and zero or a negative count inserts
	 * nothing. It uses stConn as it stands and opens no connection, so it must run while the
	 * caller's connection is current. An error ends the loop and is printed, not rethrown.
	 */
	private void geraEtiquetas(int qtVolumes){
		try{
			String sql = "";
			
			for(int i=0;i<qtVolumes;i++){
				sql = " INSERT INTO GTCETQVL (CdRemetente, NrSerie, NrNotaFiscal, InImpresso, NrVolume) "+
							"			 VALUES ('"+escapaSql(cdInscricao)+"', '"+escapaSql(nrSerie)+"', "+nrNotaFiscal+
							"								, 0, "+String.valueOf(i+1)+")";
				stConn.updateSqlDataBase(sql);
			}
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.geraEtiquetas: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns one filled layout per volume, each wrapped as ${...}$, joined by a space, a newline
	 * and a space. Placeholders are filled from the merging getters, so the four models must be
	 * loaded. Volumes come from GTCETQVL and, when the note has none yet, are created first from
	 * getQtVolumes. Errors are printed and whatever was built so far is returned.
	 */
	public String imprimirEtiqueta(){
		String scriptFinal = "";
		// Keeps its own reference to the connection opened here, because getScript and getQtReimp
		// each put a new connection of their own into stConn when it is not shared. The finally
		// block closes this one through the saved reference.
		stConnection conexaoImpressao = null;
		try{
			if(!superConnection){
				stConn = new stConnection();
				conexaoImpressao = stConn;
			}
			// Date pattern for the current date and for both emission placeholders.
			SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
			ResultSet rs = stConn.executaSqlDataBase(getSQLEtiquetas());
			
			String script = "";
			
			String dataAtual;
			
			int qtReimp = 0;
			// The merged volume count cut to an int, for example 3.0 gives 3 and 2.9 gives 2. It
			// decides both how many volume rows are created and which stored rows are printed.
			int qtVolumes = getQtVolumes().intValue();
			
			// Formatted once per run, so every label of the run shows the same date for &DATAEMI
			// and &DATA.
			dataAtual = formatoData.format(new Date());
			
			int nrVolume = 0;
			
			// Only tests whether any volume exists for the note. When none does, geraEtiquetas
			// inserts them on the connection opened at the start of this method, which is still in
			// stConn because getScript has not run yet.
			if(!rs.next()){
				geraEtiquetas(qtVolumes);
				rs = stConn.executaSqlDataBase(getSQLEtiquetas());
			}
			
			// The `rs.next()` check above already moved the cursor onto the first volume when rows
			// existed. Reading the volumes again keeps the loop from skipping volume 1; the result
			// set of `executaSqlDataBase` is forward-only and cannot be rewound.
			rs = stConn.executaSqlDataBase(getSQLEtiquetas());
			
			// The loop reads scriptImpressao, which this call sets, rather than its return value.
			// It must run before the loop so the first label has a layout; with no SISETIQ row the
			// field stays empty and each label comes out as ${}$.
			getScript();
			
			while(rs.next()) {
				// Each volume starts from the untouched layout, so values filled in for one volume
				// never carry into the next.
				script = scriptImpressao;
				nrVolume = rs.getInt("NrVolume");
				
				System.out.println("nrVolume: "+nrVolume);
				
				// Stored rows numbered above the count are skipped; for example with volumes 1 to
				// 5 stored and a count of 3, only 1 to 3 are printed.
				if(nrVolume <= qtVolumes){
					// Reprint count for this volume. When the connection is not shared, each call
					// opens and closes a connection of its own, one per printed volume.
					qtReimp = getQtReimp(rs.getInt("NrVolume"));
					// QtPalet is the same on every row, so from the first row on the pallet count
					// replaces qtVolumes both as the printed total and as the bound above; for
					// example a count of 10 with 2 pallets prints volumes 1 and 2, each with total
					// 2.
					if(rs.getInt("QtPalet") > 0){//com palet, o total passa a ser a quantidade de palets
						qtVolumes = rs.getInt("QtPalet");
					}
					
					// A variable whose name begins a longer one (&CODBARRA, &TOTALVOL, &IDENT_CARGA, &DATA,
					// &ROTA) is filled after the longer one, which it would otherwise cut.
					script = getVlVariavel("&CODBARRA28",getCodigoBarras28(nrVolume), script);
					script = getVlVariavel("&CODBARRA29",getCodigoBarras29(qtVolumes, nrVolume), script);
					script = getVlVariavel("&CODBARRA32",getCodigoBarras32(qtVolumes, nrVolume, qtReimp), script);
					script = getVlVariavel("&CODBARRA34",getCodigoBarras34(qtVolumes, nrVolume), script);
					script = getVlVariavel("&CODBARRA",getCodigoBarras(qtReimp, nrVolume), script);
						
					
					// From here on, placeholders take the note key, the merged getter values and
					// the run date; each call rescans the whole script.
					script = getVlVariavel("&NOTAFISCAL", String.valueOf(nrNotaFiscal), script);
					script = getVlVariavel("&VOLUME", String.valueOf(nrVolume), script);
					script = getVlVariavel("&SERIENF", nrSerie, script);
					script = getVlVariavel("&TOTALVOLCONHEC", String.valueOf(qtVolumes), script);
					script = getVlVariavel("&TOTALVOL", String.valueOf(qtVolumes), script);
					script = getVlVariavel("&PEDIDO", getNrPedido(), script);
					script = getVlVariavel("&TRANSPORTE", getNrTransporte(), script);
					// Both emission placeholders take the same merged emission date.
					script = getVlVariavel("&DTEMI_CONHEC", formatoData.format(getDtEmissao()), script);
					script = getVlVariavel("&DTEMI_NF", formatoData.format(getDtEmissao()), script);
					// Only the transport document carries this number, so the label shows 0 when
					// getSQLConhe found no row.
					script = getVlVariavel("&CONHEC", String.valueOf(getNrDoctoFiscal()), script);
					script = getVlVariavel("&IDENT_CARGABETA", getNrIdentificacaoCargaBeta(), script);
					script = getVlVariavel("&IDENT_CARGA", String.valueOf(getNrIdentificacaoCarga()), script);
					// Printed with Double.toString, so 12.5 prints as 12.5 and a whole 30 prints
					// as 30.0.
					script = getVlVariavel("&PESO_NF", getQtPeso().toString(), script);
					script = getVlVariavel("&NOME_REM", getDsRemetente(), script);
					script = getVlVariavel("&END_REM", getDsRuaRemetente(), script);
					script = getVlVariavel("&BAIRRO_REM", getDsBairroRemetente(), script);
					// CEPs are printed with String.valueOf, so a missing CEP prints as 0.
					script = getVlVariavel("&CEP_REM", String.valueOf(getNrCepRemetente()), script);
					script = getVlVariavel("&UF_REM", getDsUfRemetente(), script);
					script = getVlVariavel("&NOME_DEST", getDsDestinatario(), script);
					script = getVlVariavel("&END_DEST", getDsRuaDestino(), script);
					script = getVlVariavel("&BAIRRO_DEST", getDsBairroDestinatario(), script);
					script = getVlVariavel("&CEP_DEST", String.valueOf(getNrCepDestinatario()), script);
					script = getVlVariavel("&UF_DEST", getDsUfDestino(), script);
					script = getVlVariavel("&CID_DEST", getDsLocalDestino(), script);
					script = getVlVariavel("&PERCURSO", getDsApelidoPercurso(), script);
					script = getVlVariavel("&DATAEMI", dataAtual, script);
					script = getVlVariavel("&DATA", dataAtual, script);
					script = getVlVariavel("&ROTAENTREGA", getDsRotaEntrega(), script);
					script = getVlVariavel("&ROTA", String.valueOf(getCdRotaEntrega()), script);
					script = getVlVariavel("&APELIDOROTA", getDsApelidoRotaEntrega(), script);
					script = getVlVariavel("&REIMP", String.valueOf(qtReimp), script);
					// &USUARIO and &CAMPOMANUAL are cleared so they never print as raw
					// placeholders.
					script = getVlVariavel("&USUARIO", "", script);
					// &FILIAL_DEST and &FILIAL_ENTR both print the destination company's alias.
					script = getVlVariavel("&FILIAL_DEST", getDsApelidoEmpresaDestino(), script);
					script = getVlVariavel("&FILIALEMI", getDsApelidoEmpresaOrigem(), script);
					script = getVlVariavel("&FILIAL_ENTR", getDsApelidoEmpresaDestino(), script);
					script = getVlVariavel("&ENDERECO_ENTR", getDsEnderecoEntrega(), script);
					script = getVlVariavel("&CEP_ENTR", String.valueOf(getNrCepEntrega()), script);
					script = getVlVariavel("&CAMPOMANUAL", "", script);
					
					
					// The first label is added on its own and each later one follows the
					// separator; two volumes give ${L1}$, a space, a newline, a space and ${L2}$.
					scriptFinal = (scriptFinal.equals("") ? "" : scriptFinal+" \n ")+"${"+script+"}$";
				}	
			}
			
		}catch (Exception e){
			System.out.println("Erro em EtiquetaControl.imprimirEtiqueta: "+e.getMessage());
			e.printStackTrace();
		}finally{
			// With a shared connection conexaoImpressao stays null, so nothing is closed here.
			if(!superConnection && conexaoImpressao != null){
				conexaoImpressao.closeConnection();
			}
		}
		
		return scriptFinal;
	}
	
	/**
	 * Returns the number of distinct pallets recorded for the note in CODPALIT, the same value the
	 * QtPalet column of getSQLEtiquetas holds; 0 when there are none or on error.
	 */
	public int getCdPalet() {
		int result = 0;
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(" SELECT COUNT(DISTINCT (CdPalet)) as QtPalet "+ 
											" FROM CODPALIT "+ 
											" WHERE CdInscricao  = '"+escapaSql(cdInscricao)+"' "+ 
											" AND   NrSerie      = '"+escapaSql(nrSerie)+"' "+
											" AND   NrNotaFiscal = "+nrNotaFiscal);
			if(rs.next()){
				result = rs.getInt("QtPalet");
			}
		}catch (Exception e){
			result = 0;
			System.out.println("Erro em EtiquetaControl.getCdPalet: "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
		return result;
	}
	
	/**
	 * Takes the login of the current user from UsuarioControl, finds it in SISUSUFU.DsApelido,
	 * follows the user's company to its CEP, and returns DsApelido from that SISCep row. Only the
	 * first row is read; empty text when nothing matches or on error.
	 */
	public String getDsEmpresaImpressao(){
		String result = "";
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase("SELECT D.DsApelido FROM SISUSUFU A "+ 
								 " LEFT JOIN SISFUN   B ON A.CdFuncionario = B.CdFuncionario "+
								 " LEFT JOIN SISEMPRE C ON A.CdEmpresa     = C.CdEmpresa "+
								 " LEFT JOIN SISCep   D on C.NrCep         = D.NrCep "+ 
								 " left Join SISRegia E on D.CdRegiao      = E.Cdregiao "+
					  			  " WHERE A.DsApelido = '"+escapaSql(new UsuarioControl().ReturnUser().getDsLogin())+"'");
			
			if(rs.next()){
				result = rs.getString("DsApelido");
			}
		}catch (Exception e){
			result = "";
			System.out.println("Erro em EtiquetaControl.getDsEmpresaImpressao: "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
		return result;
	}
	
	/**
	 * Counts CODREIMP entries for the note whose volume range contains nrVolume. For example with
	 * ranges 1 to 3 and 2 to 5, volume 2 gives 2, volume 4 gives 1 and volume 6 gives 0. Returns 0
	 * on error.
	 */
	public int getQtReimp(int nrVolume){
		int result = 0;
		try{
			if(!superConnection){
				stConn = new stConnection();
			}
			
			// The CASE caps the count at 9 so it fits the single reprint digit of
			// getCodigoBarras32.
			ResultSet rs = stConn.executaSqlDataBase("SELECT case when count(1)>9 then 9 else count(1) end as qtReimp FROM CODREIMP "+
											" where CdRemetente  = '"+escapaSql(cdInscricao)+"' "+
											" and NrSerie      = '"+escapaSql(nrSerie)+"' "+
											" and NrNotaFiscal = "+nrNotaFiscal+
											" and NrVolumeIni <= "+nrVolume+
											" and NrVolumeFim >= "+nrVolume);
			if(rs.next()){
				result = rs.getInt("qtReimp");
			}
			
		}catch (Exception e){
			result = 0;
			System.out.println("Erro em EtiquetaControl.QtReimp: "+e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
		return result;
	}
	
	/**
	 * Text getters from here on return the first value that is neither null nor empty, checking
	 * GTCConhe, GTCNF, EXPLOTCN and EDINFSIT in that order, and empty text when none has one. The
	 * order differs from the order the constructors fetch in, which is harmless because all
	 * fetches finish before any getter runs. A model still null, as the constructors without a key
	 * leave it, makes the call throw.
	 */
	public String getCdDestinatario() {
		String result = GTCConhe.getCdDestinatario();
		if(result == null || result.equals("")){
			result = GTCNF.getCdDestinatario();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getCdDestinatario();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getCdDestinatario();
		}
		return result == null ? "" : result;
	}
	
	/**
	 * Numeric getters treat 0 or below as missing, matching the 0 JDBC gives for NULL; for example
	 * GTCConhe 0 and GTCNF 12 gives 12, and four zeros give 0.
	 */
	public int getCdEmpresaDestino() {
		int result = GTCConhe.getCdEmpresaDestino();
		if(result <= 0){
			result = GTCNF.getCdEmpresaDestino();
		}
		if(result <= 0){
			result = EXPLOTCN.getCdEmpresaDestino();
		}
		if(result <= 0){
			result = EDINFSIT.getCdEmpresaDestino();
		}
		
		return result;
	}
	
	public int getCdEmpresaOrigem() {
		int result = GTCConhe.getCdEmpresaOrigem();
		if(result <= 0){
			result = GTCNF.getCdEmpresaOrigem();
		}
		if(result <= 0){
			result = EXPLOTCN.getCdEmpresaOrigem();
		}
		if(result <= 0){
			result = EDINFSIT.getCdEmpresaOrigem();
		}
		return result;
	}
	
	public int getCdNatureza() {
		int result = GTCConhe.getCdNatureza();
		if(result <= 0){
			result = GTCNF.getCdNatureza();
		}
		if(result <= 0){
			result = EXPLOTCN.getCdNatureza();
		}
		if(result <= 0){
			result = EDINFSIT.getCdNatureza();
		}
		return result;
	}
	
	public int getCdRegiaoColeta() {
		int result = GTCConhe.getCdRegiaoColeta();
		if(result <= 0){
			result = GTCNF.getCdRegiaoColeta();
		}
		if(result <= 0){
			result = EXPLOTCN.getCdRegiaoColeta();
		}
		if(result <= 0){
			result = EDINFSIT.getCdRegiaoColeta();
		}
		
		return result;
	}
	
	public int getCdRegiaoDestino() {
		int result = GTCConhe.getCdRegiaoDestino();
		if(result <= 0){
			result = GTCNF.getCdRegiaoDestino();
		}
		if(result <= 0){
			result = EXPLOTCN.getCdRegiaoDestino();
		}
		if(result <= 0){
			result = EDINFSIT.getCdRegiaoDestino();
		}
		
		return result;
	}
	
	/**
	 * GTCConhe, GTCNF and EDINFSIT get this region only from getDadosCep; EXPLOTCN gets it from
	 * its own query's delivery CEP.
	 */
	public int getCdRegiaoEntrega() {
		int result = GTCConhe.getCdRegiaoEntrega();
		if(result <= 0){
			result = GTCNF.getCdRegiaoEntrega();
		}
		if(result <= 0){
			result = EXPLOTCN.getCdRegiaoEntrega();
		}
		if(result <= 0){
			result = EDINFSIT.getCdRegiaoEntrega();
		}
		
		return result;
	}
	
	public int getCdRegiaoOrigem() {
		int result = GTCConhe.getCdRegiaoOrigem();
		if(result <= 0){
			result = GTCNF.getCdRegiaoOrigem();
		}
		if(result <= 0){
			result = EXPLOTCN.getCdRegiaoOrigem();
		}
		if(result <= 0){
			result = EDINFSIT.getCdRegiaoOrigem();
		}
		
		return result;
	}
	
	public String getCdRemetente() {
		String result = GTCConhe.getCdRemetente();
		if(result == null || result.equals("")){
			result = GTCNF.getCdRemetente();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getCdRemetente();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getCdRemetente();
		}
		return result == null ? "" : result;
	}
	
	/**
	 * In every source the route is the one attached to the delivery CEP, so a note without a
	 * delivery CEP has no route from that source.
	 */
	public int getCdRotaEntrega() {
		int result = GTCConhe.getCdRotaEntrega();
		if(result <= 0){
			result = GTCNF.getCdRotaEntrega();
		}
		if(result <= 0){
			result = EXPLOTCN.getCdRotaEntrega();
		}
		if(result <= 0){
			result = EDINFSIT.getCdRotaEntrega();
		}
		
		return result;
	}
	
	/**
	 * Feeds both &FILIAL_DEST and &FILIAL_ENTR on the label.
	 */
	public String getDsApelidoEmpresaDestino() {
		String result = GTCConhe.getDsApelidoEmpresaDestino();
		if(result == null || result.equals("")){
			result = GTCNF.getDsApelidoEmpresaDestino();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsApelidoEmpresaDestino();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsApelidoEmpresaDestino();
		}
		
		return result == null ? "" : result;
	}
	
	public String getDsApelidoEmpresaOrigem() {
		String result = GTCConhe.getDsApelidoEmpresaOrigem();
		if(result == null || result.equals("")){
			result = GTCNF.getDsApelidoEmpresaOrigem();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsApelidoEmpresaOrigem();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsApelidoEmpresaOrigem();
		}
		return result == null ? "" : result;
	}
	
	public String getDsDestinatario() {
		String result = GTCConhe.getDsDestinatario();
		if(result == null || result.equals("")){
			result = GTCNF.getDsDestinatario();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsDestinatario();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsDestinatario();
		}
		return result == null ? "" : result;
	}
	
	public String getDsEmpresaDestino() {
		String result = GTCConhe.getDsEmpresaDestino();
		if(result == null || result.equals("")){
			result = GTCNF.getDsEmpresaDestino();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsEmpresaDestino();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsEmpresaDestino();
		}
		return result == null ? "" : result;
	}
	
	public String getDsEmpresaOrigem() {
		String result = GTCConhe.getDsEmpresaOrigem();
		if(result == null || result.equals("")){
			result = GTCNF.getDsEmpresaOrigem();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsEmpresaOrigem();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsEmpresaOrigem();
		}
		return result == null ? "" : result;
	}
	
	public String getDsLocalColeta() {
		String result = GTCConhe.getDsLocalColeta();
		if(result == null || result.equals("")){
			result = GTCNF.getDsLocalColeta();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsLocalColeta();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsLocalColeta();
		}
		return result == null ? "" : result;
	}
	
	public String getDsLocalDestino() {
		String result = GTCConhe.getDsLocalDestino();
		if(result == null || result.equals("")){
			result = GTCNF.getDsLocalDestino();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsLocalDestino();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsLocalDestino();
		}
		return result == null ? "" : result;
	}

	
	public String getDsLocalEntrega() {
		String result = GTCConhe.getDsLocalEntrega();
		if(result == null || result.equals("")){
			result = GTCNF.getDsLocalEntrega();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsLocalEntrega();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsLocalEntrega();
		}
		return result == null ? "" : result;
	}
	
	public String getDsLocalRemetente() {
		String result = GTCConhe.getDsLocalRemetente();
		if(result == null || result.equals("")){
			result = GTCNF.getDsLocalRemetente();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsLocalRemetente();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsLocalRemetente();
		}
		return result == null ? "" : result;
	}
	
	public String getDsMarca() {
		String result = GTCConhe.getDsMarca();
		if(result == null || result.equals("")){
			result = GTCNF.getDsMarca();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsMarca();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsMarca();
		}
		return result == null ? "" : result;
	}
	
	public String getDsNatureza() {
		String result = GTCConhe.getDsNatureza();
		if(result == null || result.equals("")){
			result = GTCNF.getDsNatureza();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsNatureza();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsNatureza();
		}
		return result == null ? "" : result;
	}
	
	/**
	 * In the GTCCONHE, ExpLotCn and GTCNF queries this is the region of the collection CEP; in
	 * EDINFSIT it is the region of the remetente's own CEP.
	 */
	public String DsRegiaoColeta() {
		String result = GTCConhe.getDsRegiaoColeta();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRegiaoColeta();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRegiaoColeta();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRegiaoColeta();
		}
		return result == null ? "" : result;
	}
	
	public String getDsRegiaoDestino() {
		String result = GTCConhe.getDsRegiaoDestino();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRegiaoDestino();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRegiaoDestino();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRegiaoDestino();
		}
		return result == null ? "" : result;
	}
	
	/**
	 * For GTCConhe, GTCNF and EDINFSIT this comes from the CEP chosen in getDadosCep, delivery CEP
	 * first, destinatário's otherwise.
	 */
	public String getDsRegiaoEntrega() {
		String result = GTCConhe.getDsRegiaoEntrega();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRegiaoEntrega();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRegiaoEntrega();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRegiaoEntrega();
		}
		return result == null ? "" : result;
	}
	
	public String getDsRegiaoOrigem() {
		String result = GTCConhe.getDsRegiaoOrigem();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRegiaoOrigem();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRegiaoOrigem();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRegiaoOrigem();
		}
		return result == null ? "" : result;
	}
	
	public String getDsRemetente() {
		String result = GTCConhe.getDsRemetente();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRemetente();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRemetente();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRemetente();
		}
		return result == null ? "" : result;
	}
	
	public String getDsRotaEntrega() {
		String result = GTCConhe.getDsRotaEntrega();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRotaEntrega();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRotaEntrega();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRotaEntrega();
		}
		return result == null ? "" : result;
	}
	
	public String getDsApelidoRotaEntrega() {
		String result = GTCConhe.getDsApelidoRotaEntrega();
		if(result == null || result.equals("")){
			result = GTCNF.getDsApelidoRotaEntrega();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsApelidoRotaEntrega();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsApelidoRotaEntrega();
		}
		return result == null ? "" : result;
	}
	
	public String getDsRuaColeta() {
		String result = GTCConhe.getDsRuaColeta();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRuaColeta();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRuaColeta();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRuaColeta();
		}
		return result == null ? "" : result;
	}
	
	public String getDsRuaDestino() {
		String result = GTCConhe.getDsRuaDestino();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRuaDestino();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRuaDestino();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRuaDestino();
		}
		return result == null ? "" : result;
	}
	
	public String getDsRuaEntrega() {
		String result = GTCConhe.getDsRuaEntrega();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRuaEntrega();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRuaEntrega();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRuaEntrega();
		}
		return result == null ? "" : result;
	}
	
	public String getDsRuaRemetente() {
		String result = GTCConhe.getDsRuaRemetente();
		if(result == null || result.equals("")){
			result = GTCNF.getDsRuaRemetente();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsRuaRemetente();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsRuaRemetente();
		}
		return result == null ? "" : result;
	}
	
	public String getDsUfColeta() {
		String result = GTCConhe.getDsUfColeta();
		if(result == null || result.equals("")){
			result = GTCNF.getDsUfColeta();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsUfColeta();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsUfColeta();
		}
		return result == null ? "" : result;
	}
	
	public String getDsUfDestino() {
		String result = GTCConhe.getDsUfDestino();
		if(result == null || result.equals("")){
			result = GTCNF.getDsUfDestino();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsUfDestino();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsUfDestino();
		}
		return result == null ? "" : result;
	}
	
	public String DsUfEntrega() {
		String result = GTCConhe.getDsUfEntrega();
		if(result == null || result.equals("")){
			result = GTCNF.getDsUfEntrega();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsUfEntrega();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsUfEntrega();
		}
		return result == null ? "" : result;
	}
	
	public String getDsUfRemetente() {
		String result = GTCConhe.getDsUfRemetente();
		if(result == null || result.equals("")){
			result = GTCNF.getDsUfRemetente();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsUfRemetente();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsUfRemetente();
		}
		return result == null ? "" : result;
	}
	
	/**
	 * Dates count as missing only when null. GTCConhe's dates come from getDate and the other
	 * sources' from getTimestamp.
	 */
	public Date getDtDigitacao() {
		Date result = GTCConhe.getDtDigitacao();
		if(result == null){
			result = GTCNF.getDtDigitacao();
		}
		if(result == null){
			result = EXPLOTCN.getDtDigitacao();
		}
		if(result == null){
			result = EDINFSIT.getDtDigitacao();
		}
		return result;
	}
	
	/**
	 * Feeds both emission placeholders of the label.
	 */
	public Date getDtEmissao() {
		Date result = GTCConhe.getDtEmissao();
		if(result == null){
			result = GTCNF.getDtEmissao();
		}
		if(result == null){
			result = EXPLOTCN.getDtEmissao();
		}
		if(result == null){
			result = EDINFSIT.getDtEmissao();
		}
		return result;
	}
	
	public int NrCepColeta() {
		int result = GTCConhe.getNrCepColeta();
		if(result <= 0){
			result = GTCNF.getNrCepColeta();
		}
		if(result <= 0){
			result = EXPLOTCN.getNrCepColeta();
		}
		if(result <= 0){
			result = EDINFSIT.getNrCepColeta();
		}
		return result;
	}
	
	/**
	 * Printed by &CEP_DEST; also the fallback CEP for the company lookup in getDadosCep.
	 */
	public int getNrCepDestinatario() {
		int result = GTCConhe.getNrCepDestinatario();
		if(result <= 0){
			result = GTCNF.getNrCepDestinatario();
		}
		if(result <= 0){
			result = EXPLOTCN.getNrCepDestinatario();
		}
		if(result <= 0){
			result = EDINFSIT.getNrCepDestinatario();
		}
		return result;
	}
	
	/**
	 * Printed by &CEP_ENTR; when positive, it is the CEP each NF-type fetch uses for the company
	 * lookup.
	 */
	public int getNrCepEntrega() {
		int result = GTCConhe.getNrCepEntrega();
		if(result <= 0){
			result = GTCNF.getNrCepEntrega();
		}
		if(result <= 0){
			result = EXPLOTCN.getNrCepEntrega();
		}
		if(result <= 0){
			result = EDINFSIT.getNrCepEntrega();
		}
		return result;
	}
	
	public int getNrCepRemetente() {
		int result = GTCConhe.getNrCepRemetente();
		if(result <= 0){
			result = GTCNF.getNrCepRemetente();
		}
		if(result <= 0){
			result = EXPLOTCN.getNrCepRemetente();
		}
		if(result <= 0){
			result = EDINFSIT.getNrCepRemetente();
		}
		return result;
	}
	
	/**
	 * Only the transport-document query selects NrDoctoFiscal, so there is no fallback to other
	 * sources.
	 */
	public int getNrDoctoFiscal() {
		return GTCConhe.getNrDoctoFiscal();
	}
	
	/**
	 * buscaInformacoesConhe sets no carga identification, so GTCConhe contributes only what the
	 * model holds by default and the value normally comes from a later source.
	 */
	public int getNrIdentificacaoCarga() {
		int result = GTCConhe.getNrIdentificacaoCarga();
		if(result <= 0){
			result = GTCNF.getNrIdentificacaoCarga();
		}
		if(result <= 0){
			result = EXPLOTCN.getNrIdentificacaoCarga();
		}
		if(result <= 0){
			result = EDINFSIT.getNrIdentificacaoCarga();
		}
		return result;
	}
	
	public String getNrIdentificacaoCargaBeta() {
		String result = GTCConhe.getNrIdentificacaoCargaBeta();
		if(result == null || result.equals("")){
			result = GTCNF.getNrIdentificacaoCargaBeta();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getNrIdentificacaoCargaBeta();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getNrIdentificacaoCargaBeta();
		}
		return result == null ? "" : result;
	}
	
	public String getNrPedido() {
		String result = GTCConhe.getNrPedido();		
		if(result == null || result.equals("")){
			result = GTCNF.getNrPedido();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getNrPedido();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getNrPedido();
		}
		
		return result == null ? "" : result;
	}
	
	/**
	 * buscaInformacoesConhe sets no transport number and EDINFSIT always reads an empty one, so in
	 * practice this comes from GTCNF or EXPLOTCN.
	 */
	public String getNrTransporte() {
		String result = GTCConhe.getNrtransporte();		
		if(result == null || result.equals("")){
			result = GTCNF.getNrtransporte();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getNrtransporte();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getNrtransporte();
		}
		
		return result == null ? "" : result;
	}
	
	public String getDsBairroRemetente() {
		String result = GTCConhe.getDsBairroRemetente();		
		if(result == null || result.equals("")){
			result = GTCNF.getDsBairroRemetente();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsBairroRemetente();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsBairroRemetente();
		}
		
		return result == null ? "" : result;
	}
	
	public String getDsBairroDestinatario() {
		String result = GTCConhe.getDsBairroDestinatario();		
		if(result == null || result.equals("")){
			result = GTCNF.getDsBairroDestinatario();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsBairroDestinatario();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsBairroDestinatario();
		}
		
		return result == null ? "" : result;
	}
	
	public String getDsEnderecoEntrega() {
		String result = GTCConhe.getDsEnderecoEntrega();		
		if(result == null || result.equals("")){
			result = GTCNF.getDsEnderecoEntrega();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsEnderecoEntrega();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsEnderecoEntrega();
		}
		
		return result == null ? "" : result;
	}
	
	/**
	 * Each source gets the alias differently: GTCConhe and EXPLOTCN from the percurso code on
	 * their own row, GTCNF and EDINFSIT from the origin and destination region pair through
	 * getDadosPerc.
	 */
	public String getDsApelidoPercurso() {
		String result = GTCConhe.getDsApelidoPercurso();		
		if(result == null || result.equals("")){
			result = GTCNF.getDsApelidoPercurso();
		}
		if(result == null || result.equals("")){
			result = EXPLOTCN.getDsApelidoPercurso();
		}
		if(result == null || result.equals("")){
			result = EDINFSIT.getDsApelidoPercurso();
		}
		
		return result == null ? "" : result;
	}
	
	/**
	 * Missing means null or 0 and below; returns 0.0 when all four miss.
	 */
	public Double getQtPeso() {
		Double result = GTCConhe.getQtPeso();		
		if(result == null || result <= 0){
			result = GTCNF.getQtPeso();
		}
		if(result == null || result <= 0){
			result = EXPLOTCN.getQtPeso();
		}
		if(result == null || result <= 0){
			result = EDINFSIT.getQtPeso();
		}
		
		return result == null ? 0 : result;
	}
	
	/**
	 * imprimirEtiqueta cuts this to an int; for example GTCConhe 0 and GTCNF 4.0 gives 4.0, so
	 * four volumes are created and printed.
	 */
	public Double getQtVolumes() {
		Double result = GTCConhe.getQtVolumes();		
		if(result == null || result <= 0){
			result = GTCNF.getQtVolumes();
		}
		if(result == null || result <= 0){
			result = EXPLOTCN.getQtVolumes();
		}
		if(result == null || result <= 0){
			result = EDINFSIT.getQtVolumes();
		}
		
		return result == null ? 0 : result;
	}	
}
