/*
 * Reads invoice (fatura) data from the database and returns it as lists, as a detailed mirror
 * model, as a link to the invoice PDF, or as a newly rendered PDF. Every query is built as a SQL
 * string and run through stConn. When the instance was built without a connection, each query
 * method opens its own stConnection and closes it in finally; a connection handed to the
 * constructor is reused and left open. getFaturaFATGIF ties the parts together: it parses an
 * invoice file name, checks its verifier digit with getDigitoVerificadorFat, loads the mirror
 * through getEspelhoFatura and attaches a local PDF link from getLinkFatura. The file name scheme
 * built in getLinkFatura and the one parsed in getFaturaFATGIF must stay in step.
 */
package com.alvoro.portal.financeiro.control;

import com.lowagie.text.DocumentException;
import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.FaturaModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.SisEmpCEModel;
import com.alvoro.portal.financeiro.model.TituloModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stHtml2Pdf;
import com.alvoro.portal.utils.stString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaturaControl {

    /**
     * True only when the constructor received a connection; every method then uses stConn as given
     * and never closes it.
     */
    public boolean superConnection = false;
    /**
     * Holds the connection of the current call; in the no-argument mode each query method
     * overwrites it with a new stConnection, so the field is shared by all calls made on one
     * instance.
     */
    public stConnection stConn = null;


    /**
     * Leaves stConn null, so each method creates and closes its own connection.
     */
    public FaturaControl(){

    }

    /**
     * The caller keeps ownership of stConn and must close it, because the methods skip
     * closeConnection while superConnection is true.
     */
    public FaturaControl(stConnection stConn){
        this.stConn = stConn;
        this.superConnection = true;
    }


    /**
     * Lists the invoice codes in GTCFATIT linked to one conhecimento, identified by company and
     * control sequence, optionally narrowed to one invoice number. Only CdFatura is filled in each
     * returned model. Any error is printed and the list gathered so far, usually empty, is
     * returned.
     */
    public List<FaturaModel> getFaturasConhecimento( int cdEmpresa , int nrSeqControle, String nrFatura ) {

        ArrayList<FaturaModel> faturas = new ArrayList<FaturaModel>();

        String sql = "SELECT CdFatura FROM GTCFATIT " + stDataBase.sqlWithNoLock()
                + " WHERE CdEmpresaConhec = " + cdEmpresa +
                " AND NrSeqControle = " + nrSeqControle ;

        // A null or blank nrFatura means no invoice filter is applied.
        if(nrFatura != null && !nrFatura.trim().equals("")){
            // Apenas números são aceitos no filtro da fatura
            if(!nrFatura.trim().matches("\\d+")){
                // Returns before any connection is opened, so a non-numeric filter such as "12a"
                // yields an empty list and no query is run.
                return faturas;
            }
            // The untrimmed value is appended; surrounding spaces do no harm in the SQL because
            // the trimmed part is all digits.
            sql += " AND CdFatura = " + nrFatura ;
        }

        try {
            // A private connection is opened only when none was injected; the matching close is in
            // finally.
            if(!this.superConnection){
                this.stConn = new stConnection();
            }

            ResultSet rs = this.stConn.executaSqlDataBase(sql);

            while(rs.next()){
                FaturaModel fatura = new FaturaModel();
                fatura.setCdFatura(rs.getInt("CdFatura"));
                faturas.add(fatura);
            }

            // Closing the statement through the result set releases the cursor before the
            // connection itself may be closed.
            rs.getStatement().close();

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Errro getFaturasConhecimento: " +  e.getMessage());
        } finally {
            if(!this.superConnection){
                this.stConn.closeConnection();
            }
        }

        return faturas;

    }

    /**
     * Searches receivable titles (InPagarReceber = 1) in gfatitu whose emission date lies within
     * nrDias days before or after today, joined with carrier, bank, situation and client names.
     * For nrDias = 30 the window runs from today minus 30 days to today plus 30 days, with both
     * ends inclusive. The result can be limited to a given inscription or to the logged user's own
     * inscriptions, and by due status through vencidas and aVencer. On any error the list built so
     * far is returned.
     */
    public List<TituloModel> getSearchFaturas( int nrDias, Boolean aVencer, Boolean vencidas, String cdInscricao) {

        List<TituloModel> faturalist = new ArrayList<TituloModel>();

        Date dataInicial = stDateTime.addDias(new Date(), -nrDias);
        Date dataFinal = stDateTime.addDias(new Date(), nrDias);

        String auxWhere = "";

        try{
            String sql = " SELECT";
            // Because the WHERE clause keeps only InPagarReceber = 1, this CASE always yields
            // 'Receber' here.
            sql += " case when A.InPagarReceber = 0 then 'Pagar' else 'Receber' end as DsPagarReceber,";
            sql += " A.CdFilial, A.NrFatura, A.CdParcela,A.CdTitulo,";
            sql += " A.DtEmissao,A.DtVencimento,A.DtPagto,";
            sql += " A.VlSaldo,A.VlOriginal,B.DsPortador,D.DsSituacao,A.CdInscricao,E.DsEntidade";
            sql += " FROM gfatitu A " + stDataBase.sqlWithNoLock();
            sql += " Left Join SISPorta B " + stDataBase.sqlWithNoLock() + " on A.CdPortador = B.CdPortador";
            sql += " Left Join SISBanco C " + stDataBase.sqlWithNoLock() + " on B.CdBanco = C.CdBanco ";
            sql += " Left Join GFASITUA D " + stDataBase.sqlWithNoLock() + " on A.CdSituacao = D.CdSituacao";
            sql += " Left Join SISCLI   E " + stDataBase.sqlWithNoLock() + " ON A.CdInscricao = E.CdInscricao";
            sql += " where A.InPagarReceber = 1";
            sql += " and A.DtEmissao >= " + stDataBase.dataSql(dataInicial);
            sql += " and A.DtEmissao <= " + stDataBase.dataSql(dataFinal);

            // ReturnUser supplies the logged user whose permissions and inscription drive the
            // filter below.
            UsuarioControl ctrlUsu = new UsuarioControl();
            UsuarioModel objUser = ctrlUsu.ReturnUser();

            // The inscription filter is skipped only when the user may see every CNPJ and no
            // cdInscricao was given; in every other case one of the two branches below restricts
            // the rows. For example, a user with InPermTodosCNPJ = 1 and a blank cdInscricao sees
            // all clients, while the same user with cdInscricao filled goes through the permission
            // check.
            if (
                    (objUser.getInPermTodosCNPJ() != 1) ||
                    (
                        (objUser.getInPermTodosCNPJ() == 1) &&
                        ( cdInscricao != null && !cdInscricao.trim().equals("") )
                    )
               ) {
                if(cdInscricao != null && !cdInscricao.trim().equals("")){

                    // An explicit inscription is accepted only if permiteConsultarCnpj allows it
                    // for this user; otherwise the search ends with an empty list and no query is
                    // run.
                    if(!ctrlUsu.permiteConsultarCnpj(cdInscricao)){
                        System.out.println("ERRO getSearchFaturas: USUÁRIO NÃO TEM PERMISSÃO DE CONSULTAR O CNPJ INFORMADO: " +
                                cdInscricao);

                        return faturalist;
                    }


                    // Single quotes are doubled so the value stays inside the SQL string literal.
                    sql += " AND A.CdInscricao = '" + cdInscricao.replace("'", "''") + "' ";

                } else {
                    // Without an explicit inscription the user sees their own inscription. This
                    // opens an OR group that the closing parenthesis below finishes.
                    sql += " and (( A.CdInscricao = '" + objUser.getCdInscricao() + "')";

                    // With InConPrefixoCNPJ = 1, every inscription that shares the first eight
                    // characters also matches. An inscription shorter than eight characters makes
                    // substring throw, and the catch then returns an empty list.
                    if(objUser.getInConPrefixoCNPJ()==1){
                        sql += " or  ( A.CdInscricao like '" + objUser.getCdInscricao().substring(0,8) + "%')";
                    }

                    // getSisUsuClSql is asked for conditions on A.CdInscricao with the connector
                    // "or", and its text is appended inside the same parenthesised group.
                    sql += ctrlUsu.getSisUsuClSql("A.CdInscricao", "or");

                    sql += ")";
                }

            }

            // Only titles whose InSituacao is 0 or null are listed.
            sql += " and (A.InSituacao = 0 or A.InSituacao is null)";

            //Caso a opção para filtrar por titulos vencidos tenha sido marcada
            if (vencidas){
                // Overdue means unpaid with a due date before today.
                auxWhere = " A.DtPagto is null and A.DtVencimento < " + stDataBase.dataSql(new Date());
            }

            //Caso a opção para filtrar por titulos a vencer tenha sido marcada
            if (aVencer){

                // auxWhere still holds the initial empty literal when vencidas was false, so this
                // test tells whether the overdue condition was set. With both flags true the two
                // conditions are ORed, which selects every unpaid title. With neither flag no
                // due-date filter is added, and paid titles are included as well.
                if(auxWhere != ""){
                    auxWhere += " or " + "A.DtPagto is null and A.DtVencimento >= " + stDataBase.dataSql(new Date());
                } else {
                    auxWhere =  " A.DtPagto is null and A.DtVencimento >= " + stDataBase.dataSql(new Date());
                }

            }

            if(auxWhere != ""){
                // The parentheses keep the inner OR from escaping the preceding AND conditions.
                sql += " and (" + auxWhere + ")";
            }

            // Newest emissions come first, and ties are ordered by invoice number.
            sql += " Order By A.DtEmissao desc, A.NrFatura";


            // The connection is opened only after the SQL is complete, so a permission refusal
            // above never opens this instance's connection.
            if(!this.superConnection){
                this.stConn = new stConnection();
            }

            ResultSet rs = this.stConn.executaSqlDataBase(sql);

            while(rs.next()){
                // Float amounts are passed through Arredonda before being stored. The column
                // labels differ in case from the SELECT list, and JDBC ignores case when looking
                // up columns by label.
                TituloModel titulo = new TituloModel(
                        rs.getInt("CdFilial"),
                        rs.getString("CdTitulo"),
                        rs.getInt("NrFatura"),
                        rs.getInt("CdParcela"),
                        rs.getDate("dtEmissao"),
                        rs.getDate("dtVencimento"),
                        rs.getDate("dtPagto"),
                        stString.Arredonda(rs.getFloat("vlSaldo")),
                        stString.Arredonda(rs.getFloat("vlOriginal")),
                        rs.getString("dsPortador"),
                        rs.getString("dsSituacao")
                );
                // The display label joins inscription and entity name, so inscription X and entity
                // Y give "X- Y"; a missing client row puts the text null after the dash.
                titulo.setDsInscricaoEntidade(rs.getString("cdInscricao") + "- " + rs.getString("dsEntidade"));
                faturalist.add(titulo);
            }

            rs.getStatement().close();

        } catch(Exception e){

            e.printStackTrace();
            System.out.println("Erro: getSearchFaturas");

        } finally {
            // The null check covers a failure that happens before the connection is created.
            if(!this.superConnection && this.stConn != null){
                this.stConn.closeConnection();
            }
        }

        return faturalist;
    }


	/**
	 * Applies the same date window, situation and due-status filters as the four-argument search,
	 * but always restricts the rows to the logged user's own inscriptions, with no
	 * explicit-inscription branch and no permission check. CdTitulo and the entity are not
	 * selected, so each title gets "0" as its code and no inscription label. Errors are printed
	 * without a stack trace, and the partial list is returned.
	 */
	public List<TituloModel> getSearchFaturas(int nrDias, Boolean aVencer, Boolean vencidas) {

		List<TituloModel> faturalist = new ArrayList<TituloModel>();
		Date dataInicial;
		dataInicial = stDateTime.addDias(new Date(), -nrDias);

		Date dataFinal;
		dataFinal = stDateTime.addDias(new Date(), nrDias);
		
		String auxWhere = "";

		try {
			String sql = " SELECT";
			sql += " case when A.InPagarReceber = 0 then 'Pagar' else 'Receber' end as DsPagarReceber,";
			sql += " A.CdFilial, A.NrFatura, A.CdParcela,";
			sql += " A.DtEmissao,A.DtVencimento,A.DtPagto,";
			sql += " A.VlSaldo,A.VlOriginal,B.DsPortador,D.DsSituacao";
			sql += " FROM gfatitu A " + stDataBase.sqlWithNoLock();
			sql += " Left Join SISPorta B " + stDataBase.sqlWithNoLock() + " on A.CdPortador = B.CdPortador";
			sql += " Left Join SISBanco C " + stDataBase.sqlWithNoLock() + " on B.CdBanco = C.CdBanco ";
			sql += " Left Join GFASITUA D " + stDataBase.sqlWithNoLock() + " on A.CdSituacao = D.CdSituacao";
			sql += " where A.InPagarReceber = 1";
			sql += " and A.DtEmissao >= " + stDataBase.dataSql(dataInicial);
			sql += " and A.DtEmissao <= " + stDataBase.dataSql(dataFinal);
			// Each clause asks a new UsuarioControl for the current user. The group opened here is
			// closed by the parenthesis appended after getSisUsuClSql.
			sql += " and (( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
				sql += " or  ( A.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
			sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or") + ")";
			sql += " and (A.InSituacao = 0 or A.InSituacao is null)";
			
			if(vencidas)
				auxWhere = " A.DtPagto is null and A.DtVencimento < " + stDataBase.dataSql(new Date());
			// This if has no braces and the else belongs to the inner auxWhere test. So aVencer
			// alone sets the condition, and aVencer together with vencidas appends it with or.
			if(aVencer)
				if(auxWhere != "")
					auxWhere += " or A.DtPagto is null and A.DtVencimento >= " + stDataBase.dataSql(new Date());
				else
					auxWhere = " A.DtPagto is null and A.DtVencimento >= " + stDataBase.dataSql(new Date());
			if(auxWhere != "")
				sql += " and (" + auxWhere + ")";
			sql += " Order By A.DtEmissao desc, A.NrFatura";

			if(!superConnection)
				stConn = new stConnection();
			
			ResultSet rs;
			rs = (this.stConn).executaSqlDataBase(sql);

			while (rs.next()) {
				// "0" fills the title code because this query does not select CdTitulo.
				faturalist.add(new TituloModel(rs.getInt("CdFilial"), "0",
						rs.getInt("NrFatura"), rs.getInt("CdParcela"),
						rs.getDate("dtEmissao"), rs.getDate("dtVencimento"),
						rs.getDate("dtPagto"),
						stString.Arredonda(rs.getFloat("vlSaldo")),
						stString.Arredonda(rs.getFloat("vlOriginal")), 
						rs.getString("dsPortador"), rs.getString("dsSituacao")));
			}
			
			rs.getStatement().close();
			

		} catch (Exception e) {
			System.out.println("Erro: getSearchFaturas");
		} finally {
			if(!superConnection && stConn != null)
				stConn.closeConnection();
		}

		return faturalist;
	}

    /**
     * Defaults to trying the configured public URL first and to leaving the verifier digit out of
     * the local file name.
     */
    public String getLinkFatura(int cdEmpresa, int cdFatura, int cdParcela) {
        return getLinkFatura(cdEmpresa, cdFatura, cdParcela,false,false);
    }

    /**
     * Returns a link to the invoice PDF: either the public URL from the company's CT-e settings or
     * a relative path to a copy in Tomcat's temp directory. An empty string means no URL or
     * directory was configured, the URL did not answer 200, or an error occurred; null comes from
     * a failed local copy. sempreCopiaLocal forces the local path, and usarDVLinkInterno adds the
     * verifier digit to the local file name.
     */
    public String getLinkFatura(int cdEmpresa, int cdFatura, int cdParcela, boolean sempreCopiaLocal,
                                boolean usarDVLinkInterno) {

        String sLinkFatura = "";

        try {

            if(!this.superConnection){
                this.stConn = new stConnection();
            }

            // The company configuration carries both the public PDF URL and the production
            // directory used as the fallback.
            SisEmpCEModel ModelCE = new SisEmpCEControl(this.stConn).getDsDirURLCTePDFEnvEmail(cdEmpresa);
            String sLinkConf = ModelCE.getDsURLCTePDFEnvEmail();
            // The three parts take widths 3, 6 and 2 in the name, the same positions that
            // getFaturaFATGIF cuts back out; company 1, invoice 123 and installment 1 give
            // FAT00100012301.
            String nomeFatura = "FAT" +
                    stString.addZeroEsquerda(3, String.valueOf(cdEmpresa)) +
                    stString.addZeroEsquerda(6, String.valueOf(cdFatura)) +
                    stString.addZeroEsquerda(2, String.valueOf(cdParcela));

            //Caso haja URL do CTe definida na base de dados e a cópia local não seja obrigatória
            if (sLinkConf != null && !sLinkConf.isEmpty() && !sempreCopiaLocal){
                // The public name always carries the verifier digit; FAT00100012301 with digit 8
                // gives FAT001000123018.pdf.
                String sDigitoVerificador = getDigitoVerificadorFat(String.valueOf(cdEmpresa),
                        String.valueOf(cdFatura), String.valueOf(cdParcela));

                nomeFatura = nomeFatura + sDigitoVerificador + ".pdf";

                // A slash is added only when the configured URL does not already end with one.
                sLinkFatura = sLinkConf +
                        ((sLinkConf.charAt(sLinkConf.length() - 1) == '/') ? "" : "/") + nomeFatura;

                //verifica se o arquivo está disponível na URL configurada
                URL u = new URL(sLinkFatura);
                int CODEResponse = 0;
                // A GET request is made only to read the status code, and the connection is
                // disconnected in finally whether or not the request fails.
                HttpURLConnection huc = (HttpURLConnection) u.openConnection();
                try {
                    huc.setRequestMethod("GET");
                    huc.connect();
                    CODEResponse = huc.getResponseCode();
                } finally {
                    huc.disconnect();
                }

                // Any status other than 200, redirects included, is treated as the file not being
                // published and yields an empty link.
                if (CODEResponse != 200){
                    sLinkFatura = "";
                }
            } else {
                // Reached when no URL is configured or a local copy is demanded; an empty
                // directory setting leaves the link empty.
                sLinkConf = ModelCE.getDsDirProdCTePDFEnv();
                if (sLinkConf != null && !sLinkConf.isEmpty()) {

                    if(usarDVLinkInterno){
                        String sDigitoVerificador = getDigitoVerificadorFat(String.valueOf(cdEmpresa), String.valueOf(cdFatura),
                                String.valueOf(cdParcela));
                        nomeFatura = nomeFatura + sDigitoVerificador + ".pdf";
                    } else {
                        nomeFatura = nomeFatura + ".pdf";
                    }

                    // A trailing backslash or slash on the directory is accepted as it is;
                    // otherwise a forward slash is added before the name.
                    sLinkConf = sLinkConf + ((sLinkConf.endsWith("\\") || sLinkConf.endsWith("/")) ? "" : "/") + nomeFatura;
                    // The link becomes the temp-relative path of the copy, or null if copying
                    // failed.
                    sLinkFatura = getLinkInternoFatura(sLinkConf);
                }
            }
        } catch (Exception e) {
            // Errors such as a malformed URL or a network failure produce an empty link instead of
            // propagating.
            sLinkFatura = "";
            System.out.println("Erros ao gerar o link da fatura em getLinkFatura.");
            e.printStackTrace();
        } finally {
            if(!this.superConnection && this.stConn != null){
                this.stConn.closeConnection();
            }
        }
        return sLinkFatura;
    }

    /**
     * Retorna o digito verificador da fatura (soma dos dígitos de empresa, fatura e parcela)
     */
    private String getDigitoVerificadorFat(String Empresa, String Fatura, String Parcela){
        // Each character of the concatenated, unpadded decimal strings is added as a digit, so
        // company 1, invoice 123 and installment 1 give "11231" and 1+1+2+3+1 = 8. The inputs must
        // hold only digits, because a sign or any other character makes parseInt throw.
        int Digito = 0;
        String sCompDigito = Empresa + Fatura + Parcela;

        for(int i=0; i < sCompDigito.length(); i++){
            Digito += Integer.parseInt(String.valueOf(sCompDigito.charAt(i)));
        }

        // A sum of three or more digits is reduced by summing its digits again until fewer than
        // three remain, so 105 becomes 6. Two-digit sums such as 45 are kept as they are, so the
        // result may have one or two characters.
        if(String.valueOf(Digito).length() >= 3){
            while(String.valueOf(Digito).length() >= 3){
                Digito = checkDigitoExcedido(String.valueOf(Digito));
            }
        }

        return String.valueOf(Digito);
    }

    /**
     * Copia o PDF da fatura para o diretório temporário e retorna a URL no padrão local
     * @param arquivo Caminho do arquivo PDF da fatura
     * @return String com a URL no padrão local
     */
    private String getLinkInternoFatura(String arquivo){
        // Copies the file at arquivo into the temp folder under the Tomcat root, keeping only its
        // file name.
        try {
            File origem = new File(arquivo);

            // Splitting on both backslash and slash lets Windows-style and Unix-style paths yield
            // the bare file name as the last element.
            String[] dados = arquivo.split("[\\\\/]");

            arquivo = dados[dados.length - 1];

            String dirSaida = stConnection.getRootTomcat() + "/temp";

            String arqOut = dirSaida + "/" + arquivo;

            File destino = new File(arqOut);

            // An earlier copy with the same name is removed before the new one is written.
            if (destino.exists()){
                destino.delete();
            }

            FileChannel sourceChannel = null;
            FileChannel destinationChannel = null;

            try {
                sourceChannel = new FileInputStream(origem).getChannel();
                destinationChannel = new FileOutputStream(destino).getChannel();
                // transferTo copies the whole source, starting at position 0.
                sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);

                // The returned path is relative, for use by the web page, while the copy itself
                // lives under the absolute Tomcat root.
                return "temp/" + arquivo;
            }
            finally {
                // Both channels are closed in finally, including when the copy throws.
                if (sourceChannel != null && sourceChannel.isOpen()) sourceChannel.close();

                if (destinationChannel != null && destinationChannel.isOpen()) destinationChannel.close();
            }

        } catch (Exception e ) {
            System.out.println("Erro: getLinkInternoFatura");
            e.printStackTrace();
            // Returns null here, unlike the empty string that getLinkFatura uses for its other
            // failures.
            return null;
        }
    }

    /**
     * Método auxiliar para a função de cálculo do Dígito Verificador
     */
    private int checkDigitoExcedido(String sDigito){
        // Adds the decimal digits of sDigito once, so "105" gives 6; the caller repeats this while
        // the result has three or more digits.
        int novoDigito = 0;

        for(int i=0; i < sDigito.length(); i++){
            novoDigito += Integer.parseInt(sDigito.substring(i , i + 1));
        }

        return novoDigito;
    }


    /**
     * Calls the full version with incluiGtcConCE and atualizaDtVisWeb both false.
     */
    public FaturaModel getEspelhoFatura(int CdEmpresa, int CdFatura, int CdParcela){
        return getEspelhoFatura(CdEmpresa,CdFatura,CdParcela,false,false);
    }

    public FaturaModel getEspelhoFatura(int CdEmpresa, int CdFatura, int CdParcela, boolean incluiGtcConCE){
        return getEspelhoFatura(CdEmpresa,CdFatura,CdParcela,incluiGtcConCE,false);
    }

    /**
     * Loads the invoice header identified by company, invoice and installment into one
     * FaturaModel, together with client, due-condition, document-kind and currency descriptions,
     * its titles and its conhecimentos. When atualizaDtVisWeb is true, DtHrVisualFatWeb is first
     * set to now, and the method fails if no row was updated. Any error, including an invoice that
     * does not exist, makes the result null.
     */
    public FaturaModel getEspelhoFatura(int CdEmpresa, int CdFatura, int CdParcela, boolean incluiGtcConCE,
                                        boolean atualizaDtVisWeb) {

        FaturaModel fatura = new FaturaModel();

        try {

            // DsCidade comes from a subquery on siscep that takes the maximum of locality and UF
            // joined by ' - ', using the concatenation operator supplied by stDataBase.
            String sql = " SELECT " +
                    "\t\tA.CdEmpresa," +
                    "\t\tA.CdFatura," +
                    "\t\tA.CdParcela," +
                    "\t\tA.DtEmissao, " +
                    "\t\tA.CdInscricao," +
                    "\t\tB.DsEntidade," +
                    "\t\tB.DsEndereco, " +
                    "\t\tB.DsBairro, " +
                    "\t\tB.NrCep," +
                    "\t\tA.CdCondicaoVencto, " +
                    "\t\tC.DsCondicaoVencto," +
                    "\t\tA.CdEspecieDocumento, " +
                    "\t\tE.DsEspecieDocumento, " +
                    "\t\tA.CdMoeda, " +
                    "\t\tD.DsMoeda, " +
                    "\t\tA.VlTotal," +
                    "\t\tA.VlDesconto," +
                    "\t\tA.VlEstorno," +
                    "\t\tA.VlDescontoICMS," +
                    "\t\tA.VlAcrescimo," +
                    "\t\tA.InSituacao, " +
                    "\t\t(select Max( X.DsLocal " + stDataBase.concatenar() + " ' - ' " + stDataBase.concatenar() +
                    " X.DsUF) from siscep X where B.NrCep = X.NrCep) as DsCidade " +
                    " FROM GTCFAT A " + stDataBase.sqlWithNoLock() +
                    " LEFT JOIN SISCLI \t B " + stDataBase.sqlWithNoLock() + " on A.CdInscricao \t = B.CdInscricao " +
                    " LEFT JOIN SISCVenc C " + stDataBase.sqlWithNoLock() + " on A.CdCondicaoVencto = C.CdCondicaoVencto" +
                    " LEFT JOIN SISMOEDA D " + stDataBase.sqlWithNoLock() + " on A.CdMoeda = D.CdMoeda" +
                    " LEFT JOIN GFAESDOC E " + stDataBase.sqlWithNoLock() + " on A.CdEspecieDocumento = E.CdEspecieDocumento " +
                    " WHERE " +
                    "\t\tA.CdEmpresa = " + CdEmpresa +
                    "   and A.CdFatura  = " + CdFatura +
                    "   and A.CdParcela = " + CdParcela + "";

            if(!this.superConnection){
                this.stConn = new stConnection();
            }

            // The update runs before the read, so the view time is written even when the later
            // read fails.
            if (atualizaDtVisWeb) {
                String sqlUpd = "UPDATE GTCFAT SET DtHrVisualFatWeb = " + stDataBase.dataHoraSql(new Date()) +
                        " where cdEmpresa = " + CdEmpresa + " and cdFatura  = " + CdFatura +
                        " and CdParcela = " + CdParcela;

                // Zero updated rows means the invoice key does not exist; this is turned into an
                // exception so the caller receives null.
                if(this.stConn.updateSqlDataBase(sqlUpd) == 0){
                    throw new Exception("Ocorreram erros durante a atualização da data de visualização da fatura.");
                }
            }

            ResultSet rs = this.stConn.executaSqlDataBase(sql);

            // The result of next is not checked; with no matching row the getters below throw and
            // the catch returns null.
            rs.next();

            // Titles and conhecimentos are loaded through the same stConn while it is still open,
            // before finally may close it.
            fatura = new FaturaModel(
                    rs.getInt("CdEmpresa"),
                    rs.getInt("CdFatura"),
                    rs.getInt("CdParcela"),
                    rs.getDate("DtEmissao"),
                    rs.getString("CdInscricao"),
                    rs.getString("DsEntidade"),
                    rs.getString("DsEndereco"),
                    rs.getString("DsBairro"),
                    rs.getString("NrCep"),
                    rs.getInt("CdCondicaoVencto"),
                    rs.getString("DsCondicaoVencto"),
                    rs.getInt("CdEspecieDocumento"),
                    rs.getString("DsEspecieDocumento"),
                    rs.getInt("CdMoeda"),
                    rs.getString("DsMoeda"),
                    stString.Arredonda(rs.getFloat("VlTotal")),
                    stString.Arredonda(rs.getFloat("VlDesconto")),
                    stString.Arredonda(rs.getFloat("VlEstorno")),
                    stString.Arredonda(rs.getFloat("VlDescontoICMS")),
                    stString.Arredonda(rs.getFloat("VlAcrescimo")),
                    rs.getString("DsCidade"),
                    new TituloControl(this.stConn).getTitulosList(1 , CdEmpresa,CdFatura,CdParcela),
                    new ConhecimentoControl(this.stConn).getConhecimentoList(CdEmpresa,
                            CdFatura, CdParcela, incluiGtcConCE) );

            // InSituacao is not a constructor argument, so it is set separately; getFaturaFATGIF
            // depends on it.
            fatura.setInSituacao(rs.getInt("InSituacao"));

            rs.getStatement().close();

        }catch (Exception e){

            fatura = null;
            System.out.println("Erro: getEspelhoFatura - " + e.getMessage());
            e.printStackTrace();

        } finally {
            if(!this.superConnection && this.stConn != null){
                this.stConn.closeConnection();
            }
        }

        return fatura;
    }


    /**
     * Resolves an invoice from a PDF file name built by getLinkFatura, checks its verifier digit,
     * marks the invoice as viewed and attaches a link to a local copy of its PDF. Returns null for
     * a malformed name, a digit mismatch or a lookup failure.
     */
    public FaturaModel getFaturaFATGIF( String dsArquivo ) {
        FaturaModel fatura = new FaturaModel();
        try {

            //Extrai empresa, fatura, parcela e dígito do nome do arquivo
            String nomeFatura = dsArquivo.replace("\\FAT","");
            // replace removes every occurrence, so the markers are stripped wherever they appear;
            // for FAT001000123018.pdf what remains is 001000123018.
            nomeFatura = nomeFatura.replace("/FAT","");
            nomeFatura = nomeFatura.replace("FAT","");
            nomeFatura = nomeFatura.replace("CTE","");
            nomeFatura = nomeFatura.replace(".pdf","");

            // Fixed positions give company 1, invoice 123, installment 01 and digit "8" in that
            // example. A remainder shorter than 11 characters makes substring throw, and the
            // method returns null.
            int cdEmpresa = Integer.parseInt(nomeFatura.substring(0,3));
            int cdFatura = Integer.parseInt(nomeFatura.substring(3,9));
            int cdParcela = Integer.parseInt(nomeFatura.substring(9,11));
            String digito = nomeFatura.substring(11);
            // The digit is recomputed from the parsed numbers, which lose their leading zeros in
            // the same way as the numbers getLinkFatura passes to its own computation.
            String sDigitoVerificador = getDigitoVerificadorFat(String.valueOf(cdEmpresa), String.valueOf(cdFatura),
                    String.valueOf(cdParcela));

            //Integridade do arquivo
            if (!digito.equals(sDigitoVerificador)){
                throw new Exception("Dígito verificador contido no arquivo (" + digito + ") diferente do calculado " +
                        "localmente (" + sDigitoVerificador + ").");
            }

            // Passing true for atualizaDtVisWeb records the view time before the mirror is read.
            fatura = getEspelhoFatura(cdEmpresa, cdFatura, cdParcela, true, true);

            //Fatura encontrada na base de dados
            if (fatura != null){
                // When InSituacao is 1 the caller gets an empty model that carries only that
                // situation, with no data and no link.
                if (fatura.getInSituacao() == 1){
                    fatura = new FaturaModel();
                    fatura.setInSituacao(1);
                } else {
                    //Enviar link local da fatura
                    fatura.setDsFatGifPDF(getLinkFatura(cdEmpresa, cdFatura, cdParcela, true, true));
                }
            }

        } catch (Exception e) {
            fatura = null;
            System.out.println("Erro: getFaturaFATGIF " + e.getMessage());
            e.printStackTrace();
        }
        return fatura;
    }
    
    /**
     * Renders the invoice's client, titles and conhecimentos, with their notas fiscais and
     * per-conhecimento totals, into HTML. It then converts the HTML to a PDF in Tomcat's temp
     * folder and returns the PDF's relative path. Any failure prints a message and returns null.
     */
    public String GeraHTML(FaturaModel fatura) throws DocumentException, IOException {

    	String caminho = (stConnection.getRootTomcat() + "/temp/");
    	
    	// The timestamp, down to milliseconds, goes into the file name and separates PDFs produced
    	// at different moments.
    	java.text.SimpleDateFormat formatoData = new java.text.SimpleDateFormat("ddMMyyyyHHmmssSSS");  
        
    	String agora = formatoData.format(new Date());
    	
    	
        try {
        	
        	String html = "<!DOCTYPE html>" ;
        	
        	html += "<html>";
        	
        	html += "<head>";
        	html +=  "<title>" + fatura.getDsEntidade() + "</title>" ;
        	html +=  "<style>body {margin: 0 0 0 0;font: 50% \"Trebuchet MS\", \"sans-serif\";}</style>" ;
        	html += "</head>";
        	
        	html += "<body>";
        	html +=  "<div style=\"border-style:solid; border-bottom-width: 1px; border-top-width:1px; border-left-width:1px;border-right-width:1px;  width: 670px;\"><table width=\"670\"><tr><td><b> Cliente: </b></td><td colspan=\"3\">" + fatura.getDsEntidade() + "</td>" +
	    				    "</tr>" +
	    				    "<tr>" +
	    				    "<td>" + "<b> Data Emissão: </b>" + "</td>" +
	    				    "<td colspan=\"3\">" + fatura.getDtEmissao().toLocaleString() + "</td>" +
	    					"</tr>" +
	    					"<tr>" +
	    					"<td>" + "<b> Fatura: </b>" + "</td>" +
	    					"<td colspan=\"3\">" + fatura.getCdFatura() + "</td>" +
	    					"</tr>" + 
	    					"</table><br />" + "</div>";
        	
        	
        	html += "<table  width=\"670\"><tr><td colspan=\"5\"><b>Desdobramento de Títulos</b></td></tr><tr><th>Título</th><th>Data Vencimento</th><th>Data Pagamento</th><th>Valor</th><th>Saldo</th></tr>";
        	// Adds one row per title; a missing payment date prints as an empty cell.
        	for(TituloModel titulo : fatura.getTitulos()){
        		
        		html += "<tr><td>" + titulo.getCdTitulo() + "</td>" + 
        		        "<td>" + titulo.getDtVencimento().toLocaleString() + "</td>" +  
            			"<td>" + ( titulo.getDtPagto() == null ? "" : titulo.getDtPagto() ) + "</td>" + 
            			"<td>" + stString.Arredonda(titulo.getVlOriginal(),2) +  "</td>" + 
            			"<td>" + stString.Arredonda(titulo.getVlSaldo(),2) + "</td></tr>";
        	}
        	
        	html += "</table><br />";
        	
        	html += "<table  width=\"670\"><tr><td colspan=\"9\"><b>Conhecimentos da Fatura</b></td></tr><tr><th>Conhecimento</th><th>Data Emissão</th><th>Remetente</th><th>Destinatário</th><th>Peso</th><th>Vl. Líquido</th><th>Vl. TRT</th><th>Vl. Arm.</th><th>Vl. Merc.</th></tr>";
        	
        	for(ConhecimentoModel conhecimento: fatura.getConhecimentos()){
        		
        		// Each conhecimento adds its own row, a nested table of its notas fiscais and a
        		// horizontal rule row; the Vl. Arm. column is filled from getVlDespacho.
        		html += "<tr><td>" + conhecimento.getDsConhecimento() + "</td>" +
            			"<td>" + conhecimento.getDtEmissao().toLocaleString() + "</td>" + 
            			"<td>" + conhecimento.getDsRemetente() + "</td>" + 
            			"<td>" + conhecimento.getDsDestinatario() + "</td>" + 
            			"<td>" + conhecimento.getQtPeso() + "</td>" + 
            			"<td>" + stString.Arredonda(conhecimento.getVlLiquido(),2) + "</td>" + 
            			"<td>" + stString.Arredonda(conhecimento.getVlTrt(),2) + "</td>" +
            		    "<td>" + stString.Arredonda(conhecimento.getVlDespacho(),2) + "</td>" +
            		    "<td>" + stString.Arredonda(conhecimento.getVlMercadoria(),2) + "</td></tr>" +
            		    
            		    "<tr>" + 
            		    "<td>" + "</td>" +
            		    "<td colspan=\"8\">" + 
            		    "<table width=\"570\">" + 
            		    "<tr>" + 
            		    "<td>" + "</td>" +
            		    "<th>" + "N. Fiscal" + "</th>" +
            		    "<th>" + "Emissão" + "</th>" +
            		    "<th>" + "Vlr. Mercad." + "</th>" +
            		    "<th>" + "Vlr. Nota" + "</th>" +
            		    "<th>" + "Peso" + "</th>" +
            		    "<th>" + "Volumes" + "</th>" +
            		    "</tr>";
            		    
            		    System.out.println("Despacho: " + conhecimento.getVlDespacho());
            			// The totals restart for each conhecimento.
            			int totalNf = 0;
            			int vlrVolumes =  0;
            			float vlrMercadoria = 0;
            			float vlrNF = 0;
            			float vlrPeso = 0;
            			
            			for(NotaFiscalModel notafiscal : conhecimento.getGtcNf()){
            				
            				totalNf++;
            				vlrMercadoria += notafiscal.getVlMercadoria();
            				vlrNF += notafiscal.getVlNotaFiscal();
            				vlrPeso += notafiscal.getQtPeso();
            				// vlrVolumes is assigned rather than added, so the total row shows
            				// getQtVolumes of the last note, while the detail rows show
            				// getQtVolumesNF.
            				vlrVolumes = notafiscal.getQtVolumes();
            				
            				html +=  "<tr><td>" + "</td>" +
                	            	 "<td>" + notafiscal.getNrNotaFiscal() + "</td>" +
                	            	 "<td>" + notafiscal.getDtEmissaoConhe().toLocaleString() + "</td>" +  
                	            	 "<td>" + stString.Arredonda(notafiscal.getVlMercadoria(),2) + "</td>" +  
                	            	 "<td>" + stString.Arredonda(notafiscal.getVlNotaFiscal(),2) + "</td>" + 
                	            	 "<td>" + notafiscal.getQtPeso() + "</td>" + 
                	            	 "<td>" + notafiscal.getQtVolumesNF() + "</td>" + 
                	            	 "</tr>";
            			}
            			
            			// The count cell shows how many notes were listed; amounts and weight are
            			// rounded to two decimals.
            			html += "<tr><td>" + "</td>" +
            					"<td><b>Total:</b></td>" +
            		            "<td>" + totalNf + "</td>" +
            		            "<td>" + stString.Arredonda(vlrMercadoria,2) + "</td>" +
            		            "<td>" + stString.Arredonda(vlrNF,2) + "</td>" +
            		            "<td>" + stString.Arredonda(vlrPeso,2) + "</td>" +
            		            "<td>" + vlrVolumes + "</td>" +
            		            "</tr>" +
            		    		"</table>" +  
            		    		"</td>" +  
            		    		"</tr>" + 
        				        "<tr><td colspan=\"9\"><hr></td></tr>\t";
        	
        	}
        	html += "</table>";
        	
        	html += "</body>" ;
        	
        	html += "</html>";
        	
        	try{
        		
        		caminho += "DetalhesFatura_" + agora + ".pdf";
        		
        		// The stream is closed in finally even when the conversion fails.
        		OutputStream os = new FileOutputStream(caminho);
        			
        		try {
        			stHtml2Pdf.convert(html, os);
        		} finally {
        			os.close();
        		}
        		
        		// The returned path is relative to the application and uses the same name as the
        		// written file.
        		return "./temp/DetalhesFatura_" + agora + ".pdf";
        		
        	}catch(Exception e){
        		
        		// PDF errors return null without a stack trace; errors in building the HTML reach
        		// the outer catch instead.
        		System.out.println("Erro na geração do PDF: " + e.getMessage());
        		return null;
        		
        	}
        	
        }catch (Exception e) {
        	System.out.println("Erro GeraHTML: " + e.getMessage());
        	e.printStackTrace();
            return null;
		}
        
    } // Fim do método


}
