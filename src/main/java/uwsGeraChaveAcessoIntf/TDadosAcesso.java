package uwsGeraChaveAcessoIntf;

/**
 * Dados de acesso devolvidos pelo webservice: a chave que as chamadas de simulação exigem
 * (tipo urn:uwsGeraChaveAcessoIntf:TDadosAcesso).
 */
public class TDadosAcesso implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private java.lang.String chave;

    public TDadosAcesso() {
    }

    public java.lang.String getChave() {
        return chave;
    }

    public void setChave(java.lang.String chave) {
        this.chave = chave;
    }
}
