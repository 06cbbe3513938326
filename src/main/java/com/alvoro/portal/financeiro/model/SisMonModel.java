/*
 * Models monitoring rows in three shapes, each chosen by a constructor. The first is a request
 * with status, protocol, dates, file type, user and number. The second is an employee with
 * company, CGC/CPF, name, employee code and registration. The third is an occurrence with request
 * number, sequence, code, description and date. Only the request constructor translates integer
 * codes: it passes them through getTpStatus and getInTpArq and stores the display labels instead
 * of the numbers. Each constructor leaves the other shapes' fields at null or 0, and setters store
 * values unchanged.
 */
package com.alvoro.portal.financeiro.model;

import java.util.Date;

public class SisMonModel {

		/**
		 * Holds the status label, not the numeric code; getTpStatus produces it in the first
		 * constructor.
		 */
		private String inStatus;        
		private String nrProtocolo;     
		private Date dtRequisicao;      
		private Date dtRetorno;
		/**
		 * Holds the event-type label from getInTpArq, e.g. code 11 becomes "S-2200 Admissão de
		 * Trabalhador".
		 */
		private String inTpArquivo;    
		private String dsUsuario;       
		private String dsEmpresa;       
		private String nrCGCCPF;      
		private String dsNome;
		private int cdFuncionario;
		private int cdMatricula;
		/**
		 * Set by both the first and third constructors, and the only field those two shapes share.
		 */
		private int nrRequisicao;
		private int nrSequencia;
		private String cdOcorrencia;
		private String dsOcorrencia;
		private Date dtOcorrencia;
		

    /**
     * Parameters differ from the fields only in capitalisation. InStatus and InTpArquivo are
     * mapped to text before storing, so an unknown code such as 7 for status leaves inStatus null
     * rather than failing. Fields of the employee and occurrence shapes stay null or 0.
     */
    public SisMonModel(int InStatus, String NrProtocolo, Date DtRequisicao, Date DtRetorno,int InTpArquivo, String DsUsuario, int NrRequisicao)
    {
        this.inStatus=getTpStatus(InStatus);
        this.nrProtocolo=NrProtocolo;
        this.dtRequisicao=DtRequisicao;
        this.dtRetorno=DtRetorno;
        this.inTpArquivo=getInTpArq(InTpArquivo);
        this.dsUsuario=DsUsuario;    
        this.nrRequisicao=NrRequisicao;
    }
		
    /**
     * Employee shape: sets only the five identity fields, so status, dates, request number and
     * occurrence data stay at null or 0.
     */
    public SisMonModel(String DsEmpresa, String NrCGCCPF, String DsNome,int CdFuncionario,int CdMatricula)
    { 
        this.dsEmpresa=DsEmpresa; 
        this.nrCGCCPF=NrCGCCPF; 
        this.dsNome=DsNome;
        this.cdFuncionario=CdFuncionario;
        this.cdMatricula=CdMatricula;
    }
    
    /**
     * Occurrence shape: stores cdOcorrencia and dsOcorrencia as given, with no lookup table like
     * the one the request shape uses.
     */
    public SisMonModel(int NrRequisicao, int NrSequencia, String CdOcorrencia, String DsOcorrencia, Date DtOcorrencia)
    { 

       this.nrRequisicao=NrRequisicao;
       this.nrSequencia=NrSequencia;
       this.cdOcorrencia=CdOcorrencia;
       this.dsOcorrencia=DsOcorrencia;
       this.dtOcorrencia=DtOcorrencia;               
        
    }    
    /**
     * Maps 0 to 3 onto Pendente, Aguardando Retorno, Rejeitado and Autorizado; any other value,
     * negatives included, returns null. It is public and reads no instance state, so callers can
     * also use it to label a code before calling setInStatus.
     */
    public String getTpStatus(int InStatus){ 
        String Status;
         switch (InStatus){
            case 0:
               Status="Pendente";              
                    break;
            case 1:
                Status="Aguardando Retorno";               
                    break;  
            case 2:
                Status="Rejeitado";
                    break;
            case 3:
                Status="Autorizado"; 
                    break;
            // A null here flows into inStatus, so anything displaying the status must handle null.
            default:
                Status=null; 
        }
      return Status;
     }
    
    /**
     * Maps 0 to 43 onto labels that begin with an event code, but the index order is not the code
     * order. Indexes 0-8 cover S-1000 to S-1080, 9 is S-1100, 10-33 run from S-2100 to S-2900, and
     * 34-43 return to S-1200 through S-1500. For example, 34 returns the S-1200 label. Values
     * outside 0-43 return null.
     */
    public String getInTpArq(int InTpArquivo){ 
        String TpArq ;
         switch (InTpArquivo){
            case 0:
               TpArq="S-1000 Informações do Empregador";              
                    break;
            case 1:
                TpArq="S-1010 Tabela de Rubricas";               
                    break;  
            case 2:
                TpArq="S-1020 Tabela de Lotações/Departamentos";
                    break;
            case 3:
                TpArq="S-1030 Tabela de Cargos"; 
                    break;
            case 4:
                TpArq="S-1040 Tabela de Funções"; 
                    break;
            case 5:
                TpArq="S-1050 Tabela de Horários/Turnos de Trabalho"; 
                    break;
            case 6:
                TpArq="S-1060 Tabela de Estabelecimentos/Obras"; 
                    break;
            case 7:
                TpArq="S-1070 Tabela de Processos Administrativos/Judiciais"; 
                    break;
             case 8:
                TpArq="S-1080 Tabela de Operadores Portuários";
                    break;
             case 9:
                TpArq="S-1100 eSocial Mensal – Abertura";
                    break;
            case 10:
                TpArq="S-2100 Cadastramento Inicial do Vínculo";
                    break;
            case 11:
                TpArq="S-2200 Admissão de Trabalhador";
                    break;
            case 12:
                TpArq="S-2220 Alteração de Dados Cadastrais do Trabalhador";
                    break;
            case 13:
                TpArq="S-2240 Alteração de Contrato de Trabalho";
                    break;
            case 14:
                TpArq="S-2260 Comunicação de Acidente de Trabalho";
                    break;
            case 15:
                TpArq="S-2280 Atestado de Saúde Ocupacional";
                    break;
            case 16:
                TpArq="S-2300 Aviso de Férias";
                    break;
            case 17:
                TpArq="S-2320 Afastamento Temporário";
                    break;
            case 18:
                TpArq="S-2325 Alteração de Motivo de Afastamento";
                    break;
            case 19:
                TpArq="S-2330 Retorno de Afastamento Temporário";
                    break;
            case 20:
                TpArq="S-2340 Estabilidade – Início";
                    break;
            case 21:
                TpArq="S-2345 Estabilidade – Término";
                    break;
            case 22:
                TpArq="S-2360 Condição Diferenciada de Trabalho - Início";
                    break;
            case 23:
                TpArq="S-2365 Condição Diferenciada de Trabalho - Término";
                    break;
            case 24:
                TpArq="S-2400 Aviso Prévio";
                    break;
            case 25:
                TpArq="S-2405 Cancelamento de Aviso Prévio";
                    break;
            case 26:
                TpArq="S-2420 Atividades Desempenhadas pelo Trabalhador";
                    break;
            case 27:
                TpArq="S-2440 Comunicação de Fato Relevante";
                    break;
            case 28:
                TpArq="S-2600 Trabalhador Sem Vínculo de Emprego - Início";
                    break;
            case 29:
                TpArq="S-2620 Trabalhador Sem Vínculo de Emprego - Alt. Contratual";
                    break;
            case 30:
                TpArq="S-2680 Trabalhador Sem Vínculo de Emprego - Desligamento";
                    break;
            case 31:
                TpArq="S-2800 Desligamento";
                    break;
            case 32:
                TpArq="S-2820 Reintegração por Determinação Judicial";
                    break;
            // Code 33 is the last S-2xxx label; renumbering existing cases would change the label
            // that every caller's number maps to, so new types belong after 43.
            case 33:
                TpArq="S-2900 Exclusão de Evento Enviado Indevidamente";
                    break;
            case 34:
                TpArq="S-1200 Remuneração do Trabalhador";
                    break;
            case 35:
                TpArq="S-1310 Outras Informações - Serv. Tomados (Cessão de Mão de Obra)";
                    break;
            case 36:
                TpArq="S-1320 Outras Informações - Serv. Prestados (Cessão de Mão de Obra)";
                    break;
            case 37:
                TpArq="S-1330 Outras Informações - Serv. Tomados de Cooperativa de Trabalho";
                    break;
            case 38:
                TpArq="S-1340 Outras Informações - Serv. Prestados pela Cooperativa de Trabalho";
                    break;
            case 39:
                TpArq="S-1350 Outras Informações - Aquisição de Produção";
                    break;
            case 40:
                TpArq="S-1360 Outras Informações - Comercialização da Produção";
                    break;
            case 41:
                TpArq="S-1370 Outras Informações - Rec. Recebidos ou Repassados p/ Clube de Futebol";
                    break;
            case 42:
                TpArq="S-1400 Bases, Retenção, Deduções e e Contribuições";
                    break;
            case 43:
                TpArq="S-1500 Resumo da Folha e Encerramento das Informações";
                    break;
             // Unknown codes fall here and give null, which the first constructor stores in
             // inTpArquivo.
             default:
                TpArq=null; 
        }                
       // No reverse lookup from label back to code exists in this class, so the numeric code
       // cannot be recovered from inTpArquivo.
       return TpArq;
    }

    /**
     * @return the inStatus
     */
    public String getInStatus() {
        return inStatus;
    }

    /**
     * @param inStatus the inStatus to set
     */
    public void setInStatus(String inStatus) {
        // Stores the text as given and bypasses getTpStatus, so a label set here need not be one
        // of the four the constructor can produce.
        this.inStatus = inStatus;
    }

    /**
     * @return the nrProtocolo
     */
    public String getNrProtocolo() {
        return nrProtocolo;
    }

    /**
     * @param nrProtocolo the nrProtocolo to set
     */
    public void setNrProtocolo(String nrProtocolo) {
        this.nrProtocolo = nrProtocolo;
    }

    /**
     * @return the dtRequisicao
     */
    public Date getDtRequisicao() {
        // Returns the held Date object itself, so mutating it changes this model's request date.
        return dtRequisicao;
    }

    /**
     * @param dtRequisição the dtRequisicao to set
     */
    public void setDtRequisicao(Date dtRequisição) {
        // The parameter name uses an accented letter, which Java accepts in identifiers; the value
        // is stored by reference.
        this.dtRequisicao = dtRequisição;
    }

    /**
     * @return the dsEmpresa
     */
    public String getDsEmpresa() {
        return dsEmpresa;
    }

    /**
     * @param dsEmpresa the dsEmpresa to set
     */
    public void setDsEmpresa(String dsEmpresa) {
        this.dsEmpresa = dsEmpresa;
    }

    /**
     * @return the nrCGCCPF
     */
    public String getNrCGCCPF() {
        return nrCGCCPF;
    }

    /**
     * @param nrCGCCPF the nrCGCCPF to set
     */
    public void setNrCGCCPF(String nrCGCCPF) {
        this.nrCGCCPF = nrCGCCPF;
    }

    /**
     * @return the dsNome
     */
    public String getDsNome() {
        return dsNome;
    }

    /**
     * @param dsNome the dsNome to set
     */
    public void setDsNome(String dsNome) {
        this.dsNome = dsNome;
    }

    /**
     * @return the cdFuncionario
     */
    public int getCdFuncionario() {
        return cdFuncionario;
    }

    /**
     * @param cdFuncionario the cdFuncionario to set
     */
    public void setCdFuncionario(int cdFuncionario) {
        this.cdFuncionario = cdFuncionario;
    }

    /**
     * @return the cdMatricula
     */
    public int getCdMatricula() {
        return cdMatricula;
    }

    /**
     * @param cdMatricula the cdMatricula to set
     */
    public void setCdMatricula(int cdMatricula) {
        this.cdMatricula = cdMatricula;
    }

    /**
     * @return the dtRetorno
     */
    public Date getDtRetorno() {
        return dtRetorno;
    }

    /**
     * @param dtRetorno the dtRetorno to set
     */
    public void setDtRetorno(Date dtRetorno) {
        this.dtRetorno = dtRetorno;
    }

    /**
     * @return the inTpArquivo
     */
    public String getInTpArquivo() {
        return inTpArquivo;
    }

    /**
     * @param inTpArquivo the inTpArquivo to set
     */
    public void setInTpArquivo(String inTpArquivo) {
        // Like setInStatus, stores any text without passing it through getInTpArq.
        this.inTpArquivo = inTpArquivo;
    }

    /**
     * @return the dsUsuario
     */
    public String getDsUsuario() {
        return dsUsuario;
    }

    /**
     * @param dsUsuario the dsUsuario to set
     */
    public void setDsUsuario(String dsUsuario) {
        this.dsUsuario = dsUsuario;
    }

    /**
     * @return the nrRequisicao
     */
    public int getNrRequisicao() {
        return nrRequisicao;
    }

    /**
     * @param nrRequisicao the nrRequisicao to set
     */
    public void setNrRequisicao(int nrRequisicao) {
        // Calling this is the only way to give employee-shape rows a request number, since their
        // constructor leaves it at 0.
        this.nrRequisicao = nrRequisicao;
    }

    /**
     * @return the nrSequencia
     */
    public int getNrSequencia() {
        return nrSequencia;
    }

    /**
     * @param nrSequencia the nrSequencia to set
     */
    public void setNrSequencia(int nrSequencia) {
        // Only the occurrence constructor sets nrSequencia; other shapes keep 0 unless it is set
        // here.
        this.nrSequencia = nrSequencia;
    }

    /**
     * @return the cdOcorrencia
     */
    public String getCdOcorrencia() {
        return cdOcorrencia;
    }

    /**
     * @param cdOcorrencia the cdOcorrencia to set
     */
    public void setCdOcorrencia(String cdOcorrencia) {
        this.cdOcorrencia = cdOcorrencia;
    }

    /**
     * @return the dsOcorrencia
     */
    public String getDsOcorrencia() {
        return dsOcorrencia;
    }

    /**
     * @param dsOcorrencia the dsOcorrencia to set
     */
    public void setDsOcorrencia(String dsOcorrencia) {
        this.dsOcorrencia = dsOcorrencia;
    }

    /**
     * @return the dtOcorrencia
     */
    public Date getDtOcorrencia() {
        // Returns the stored Date by reference; it is null for the request and employee shapes
        // unless set.
        return dtOcorrencia;
    }

    /**
     * @param dtOcorrencia the dtOcorrencia to set
     */
    public void setDtOcorrencia(Date dtOcorrencia) {
        this.dtOcorrencia = dtOcorrencia;
    }

}
