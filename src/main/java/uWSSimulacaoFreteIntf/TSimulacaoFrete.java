/*
 * Serializable result bean with one freight value, whose no-argument constructor and getter/setter
 * pair let Axis's bean deserializer fill it from the SOAP reply.
 */
package uWSSimulacaoFreteIntf;

/**
 * Resultado de uma simulação de frete (tipo urn:uWSSimulacaoFreteIntf:TSimulacaoFrete do
 * webservice).
 */
public class TSimulacaoFrete implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays 0.0 if the reply omits it.
     */
    private double vlFrete;

    public TSimulacaoFrete() {
    }

    public double getVlFrete() {
        return vlFrete;
    }

    public void setVlFrete(double vlFrete) {
        this.vlFrete = vlFrete;
    }

    public java.lang.String toString() {
        return "TSimulacaoFrete[vlFrete=" + vlFrete + "]";
    }
}
