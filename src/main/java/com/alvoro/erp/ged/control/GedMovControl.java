package com.alvoro.erp.ged.control;

import com.alvoro.erp.ged.model.GedCfgModel;
import com.alvoro.erp.ged.model.GedMovModel;
import com.alvoro.erp.gtc.control.GtcMovEnControl;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class GedMovControl {
	public static final int ERROINSERTGEDMOV = 3; 	// Erro de inserção no banco de dados
	public static final int EXISTEMOVIMENTACAO = 4; // Já existe movimentação no GEDMOV
	public static final int ARQUIVOINVALIDO = 5;	// Arquivo inválido
			
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public GedMovControl() {
		super();
	}
	
	public GedMovControl(stConnection stconn) {
		super();
		stConn = stconn;
		superConnection = true;
	}
	
	/**
	 * Registra a digitalização. Grava os dados da digitalização no banco (tabela GEDMOV).
	 * @param movimentacao Dados da movimentação para gravar no banco.
	 * @return GedMovModel Dados da movimentação com o código de erro.
	 */
	public GedMovModel registraDigitalizacao(GedMovModel movimentacao) {
	    if(!superConnection)
	    	stConn = new stConnection();
	    System.out.println("registraDigitalizacao inicio");
	    
		GedMovModel retorno = null;
		
		try {
			// Busca se já existe movimentação (GEDMOV)
			String sqlSelectGedMov = new StringBuilder("SELECT NrSeqControle FROM GEDMOV ")
            .append("WHERE CdEmpresa=").append(movimentacao.getCdEmpresa()).append(" ")
            .append("AND NrSeqControle=").append(movimentacao.getNrSeqControle()).toString();
			ResultSet rs = stConn.executaSqlDataBase(sqlSelectGedMov);
			boolean existeMov = rs.next();
			Statement stRs = rs.getStatement();
			rs.close();
			if(stRs != null)
				stRs.close();
			
			// Se não possui arquivo registrado então efetua o insert do comprovante
			retorno = movimentacao;
			if(!existeMov) { 
				System.out.println("Entrou no if do sqlSelectGedMov");
                
                // Efetua a baixa da ocorrência automática de entrega, se estiver configurado para isto
                retorno.setCdError(baixaEntregaAutomatica(movimentacao));
                if(retorno.getCdError() == GtcMovEnControl.BAIXA_OK) {
                    String sql = new StringBuilder("INSERT INTO GEDMOV (")
                        .append(" cdEmpresa, nrSeqControle, dtDigitalizacao, dsUsuario, dsCaminhoArquivo")
                        .append(") VALUES (")
                        .append(" ").append(movimentacao.getCdEmpresa()).append(", ")
                        .append(movimentacao.getNrSeqControle()).append(", ")
                        .append(stDataBase.dataHoraSql(movimentacao.getDtDigitalizacao())).append(", ")
                        .append("'").append(stDataBase.stringSQL(movimentacao.getDsUsuario())).append("', ")
                        .append("'").append(stDataBase.stringSQL(movimentacao.getDsCaminhoArquivo())).append("'")
                        .append(") ").toString();
                    if(stConn.updateSqlDataBase(sql) == 0) {
                        retorno.setCdError(ERROINSERTGEDMOV);
                    }
                }
            } else {
                System.out.println("Já existe movimentação");
            	retorno.setCdError(EXISTEMOVIMENTACAO);
            }
		} catch (Exception e) {
			System.out.println("Erro ao executar registraDigitalizacao(GedMovControl): " + e.getMessage());
			e.printStackTrace();
            retorno = null;
		} 
		if(!superConnection)
			stConn.closeConnection();
		
		return retorno;
	}
	
	/**
	 * Efetua a baixa da ocorrência automática de entrega, se estiver configurado
	 * para isto na tabela: GEDCFG, campo: inOcorrEntrAuto
	 * 
	 * @return Código de retorno da baixa (0 = sem erro).
	 */
	private int baixaEntregaAutomatica(GedMovModel movimentacao) {
	 	System.out.println("baixaEntregaAutomatica início");
	    int retornoBaixa = GtcMovEnControl.BAIXA_OK;
	    
	    GedCfgControl gedCfgControl = new GedCfgControl();
	    GedCfgModel gedCfgModel = gedCfgControl.buscaConfiguracoes();
	    
	    // Without a GEDCFG row (null) there is no automatic delivery to post.
	    if(gedCfgModel != null && gedCfgModel.getInOcorrEntrAuto() == 1) {
	        // Efetua baixa de entrega
	        try {
	            GtcMovEnControl objBaixa = new GtcMovEnControl();
                retornoBaixa = objBaixa.baixaEntrega(Integer.toString(movimentacao.getCdEmpresa())
	            		, Integer.toString(movimentacao.getNrSeqControle()), 
	            		Integer.toString(gedCfgModel.getCdOcorrEntrAuto()), "GED", 
	            		"Baixa automática pelo GED", new Date(), movimentacao.getDsUsuario());
	            System.out.println("Retorno baixaEntregaAutomatica BAIXA_OK = 0/ERROSQL_BAIXA = 1/ERROBOABERTO_BAIXA = 2: " + retornoBaixa);
	        } catch (Exception e) {
	            System.out.println("Erro em baixaEntregaAutomatica: " + e.getMessage());
	            retornoBaixa = GtcMovEnControl.ERROSQL_BAIXA;
	            e.printStackTrace();
	        }
	    }
	    System.out.println("baixaEntregaAutomatica fim");
	    return retornoBaixa; 
	}
	
	public Vector<String> insereDigitalizacao(int cdEmpresa, int nrSeqControle, String dtDigitalizacao,
	        String dsUsuario, String dsCaminhoArquivo) {
	    
        Vector<String> retorno = null;
	    try {
	        retorno = insereDigitalizacao(cdEmpresa, nrSeqControle, dtDigitalizacao, dsUsuario, dsCaminhoArquivo, null);
	    } catch (Exception e)
	    {
	        System.out.println("Erros ao inserir a digitalização: " + e.getMessage());
	        e.printStackTrace();
	    }
	    
	    return retorno;
	}
	
	/**
	 * Valida todos os dados recebidos. Efetua a gravação do arquivo e da 
	 * digitalização no banco.
	 * @param cdEmpresa
	 * @param nrSeqControle
	 * @param dtDigitalizacao
	 * @param dsUsuario
	 * @param dsCaminhoArquivo
	 * @param contArquivo Conteúdo do arquivo (array de byte).
	 * @return Vector<String> "OK" = Sucesso; código do erro ("erro-...") ou null em caso de falha.
	 */
	public Vector<String> insereDigitalizacao(int cdEmpresa, int nrSeqControle, String dtDigitalizacao,
	        String dsUsuario, String dsCaminhoArquivo, byte[] contArquivo) {
	    
        Vector<String> listaStr  = new Vector<String>();

        Date dataDigitalizacao = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			dataDigitalizacao = sdf.parse(dtDigitalizacao);
		} catch (Exception e) {
			dataDigitalizacao = null;
		}
		
        if (dataDigitalizacao == null 
                || cdEmpresa <= 0 || nrSeqControle <= 0 || dtDigitalizacao == null 
                || dsUsuario == null || dsCaminhoArquivo == null
                || dtDigitalizacao.trim().equals("") || dsUsuario.trim().equals("") || 
                dsCaminhoArquivo.trim().equals("")
        ) {
            listaStr.addElement(null);

            System.out.println("Dados de entrada inválidos: " + dataDigitalizacao + "\n" + cdEmpresa + "\n" + nrSeqControle 
                    + "\n" + dtDigitalizacao + "\n" + dsUsuario + "\n" + dtDigitalizacao + "\n" + dsCaminhoArquivo);
        } else {
            // Separa o nome do arquivo do caminho completo
            String[] caminhoComp = dsCaminhoArquivo.split("[\\\\/]"); // "aaa\bbb/ccc" => [aaa, bbb, ccc]
            String arquivoComp = caminhoComp[caminhoComp.length - 1];
            String strDirDiario = dsCaminhoArquivo.substring(0, dsCaminhoArquivo.length() - arquivoComp.length());
            File dirDiario = new File(strDirDiario);
            if(!dirDiario.exists()) {
                System.out.println("GED: diretório  (" + strDirDiario + ") não existe, irá cria-lo");
                dirDiario.mkdir();
            } else {
                System.out.println("GED: diretório  (" + strDirDiario + ") existe");
            }
            
            GedMovModel model = new GedMovModel();
            model.setCdEmpresa(cdEmpresa);
            model.setNrSeqControle(nrSeqControle);
            model.setDsUsuario(dsUsuario);
            model.setDsCaminhoArquivo(dsCaminhoArquivo);
            model.setDtDigitalizacao(dataDigitalizacao);
            
            boolean podeRegistrar = true;
            if(contArquivo != null) {
            	// se não conseguir gravar não registra a movimentação
            	podeRegistrar = false;
            	try {
                	FileOutputStream outArquivo = new FileOutputStream(dsCaminhoArquivo);
                	try {
                		outArquivo.write(contArquivo);
                	} finally {
                		outArquivo.close();
                	}
                	
                	// Verifica se o arquivo foi gravado
                	File fArquivo = new File(dsCaminhoArquivo);
                	podeRegistrar = fArquivo.exists() && !fArquivo.isDirectory();
                	if(!podeRegistrar)
                		model.setCdError(ARQUIVOINVALIDO);
            	} catch (Exception e) {
            		System.out.println("GedMovControl.insereDigitalizacao: Erro ao gravar o arquivo '" + dsCaminhoArquivo + "': " + e.getMessage());
            		e.printStackTrace();
            		model.setCdError(ARQUIVOINVALIDO);
            	}
            }
            
            // efetua o registro da digitalização se o arquivo foi gravado com sucesso
            if(podeRegistrar)
            	model = registraDigitalizacao(model);
            
            if(model != null) {
            	System.out.println("GedMovControl RegistraDigitalizacao code error: " + model.getCdError());
                switch(model.getCdError()) {
                    case GtcMovEnControl.ERROSQL_BAIXA: // erro de SQL na baixa de entrega
                        listaStr.addElement("erro-baixaentrega");
                        System.out.println("Retorno baixa entrega: erro-baixaentrega");
                        break;
                    case GtcMovEnControl.ERROBOABERTO_BAIXA: // baixa de entrega com BO aberto
                        listaStr.addElement("erro-boaberto");
                        System.out.println("Retorno baixa entrega: erro-boaberto");
                        break;
                    case GedMovControl.ERROINSERTGEDMOV:
                        listaStr.addElement("erro-insertgedmov");
                        System.out.println("Retorno insert gemov: erro-insertgedmov");
                        break;
                    case GedMovControl.EXISTEMOVIMENTACAO:
                    	listaStr.addElement("erro-existemovimentacao");
                        System.out.println("Retorno insert gemov: erro-existemovimentacao");
                        break;
                    case GedMovControl.ARQUIVOINVALIDO:
                    	listaStr.addElement("erro-arquivoinvalido");
                        System.out.println("O arquivo '" + dsCaminhoArquivo + "' não foi gravado no respectivo diretório.");
                        break;
                    default:
                        listaStr.addElement("OK");
                        System.out.println("Retorno baixa entrega: ok-baixaentrega");
                        break;
                }   
            } else
                listaStr.addElement(null);
        }
        
        return listaStr;
	}
}
