/*
 * Performs the same lookup as empresa under another method name: branches by region, as XML.
 */
import com.alvoro.portal.financeiro.control.SisEmpreControl;

public class empresax {
    public String ConsultaUnidade(int cdEmpresa){
        SisEmpreControl control = new SisEmpreControl();
        
        return control.getXmlFiliaisRegiao(cdEmpresa);
    }
}
