package uwsGeraChaveAcessoIntf;

/**
 * Retorno de geraChaveAcesso: a estrutura com os dados de acesso (tipo
 * urn:uwsGeraChaveAcessoIntf:TGeraChaveAcesso do webservice).
 */
public class TGeraChaveAcesso implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private TDadosAcesso dadosAcesso;

    public TGeraChaveAcesso() {
    }

    public TDadosAcesso getDadosAcesso() {
        return dadosAcesso;
    }

    public void setDadosAcesso(TDadosAcesso dadosAcesso) {
        this.dadosAcesso = dadosAcesso;
    }
}
