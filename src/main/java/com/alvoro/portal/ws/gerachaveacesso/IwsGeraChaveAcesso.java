package com.alvoro.portal.ws.gerachaveacesso;

/**
 * Interface do Webservice IWSGeraChaveAcesso
 */
public interface IwsGeraChaveAcesso extends java.rmi.Remote {
    /**
     * Metodo geraChaveAcesso. Retorna um objeto com chaves de acesso do usuáio e da empresa
     * @param CNPJ - CNPJ da empresa
     * @param usuario - nome do usuário
     * @param senha - senha do usuário
     * @return - Retorna um objeto (estrutura) contendo a chave do usuário e da empresa.
     */
    public uwsGeraChaveAcessoIntf.TGeraChaveAcesso geraChaveAcesso(java.lang.String CNPJ, java.lang.String usuario, java.lang.String senha) throws java.rmi.RemoteException;

    /**
     * Metodo geraChaveAcessoJSON. Retorna as chaves de acesso do usuáio e da empresa no formato JSON
     * @param CNPJ - CNPJ da empresa
     * @param usuario - nome do usuário
     * @param senha - senha do usuário
     * @return - Retorna as chaves de acesso no formato JSON
     */
    public java.lang.String geraChaveAcessoJSON(java.lang.String CNPJ, java.lang.String usuario, java.lang.String senha) throws java.rmi.RemoteException;
}
