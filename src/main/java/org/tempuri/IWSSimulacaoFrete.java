/*
 * Remote interface for a freight simulation call with two variants taking the same eighteen
 * arguments: one returns a TSimulacaoFrete object, the other a string said to be JSON.
 */
package org.tempuri;

import uWSSimulacaoFreteIntf.TSimulacaoFrete;

/**
 * Classe IWSSimulacaoFrete
 */
public interface IWSSimulacaoFrete extends java.rmi.Remote
{
    TSimulacaoFrete simulacaoFrete(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte, int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares) throws java.rmi.RemoteException;
    /**
     * Takes the same arguments in the same order as simulacaoFrete; the result comes back as text
     * instead of a typed object.
     */
    String simulacaoFreteJSON(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte, int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares) throws java.rmi.RemoteException;
}
