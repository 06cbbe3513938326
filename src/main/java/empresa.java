/*
 * Returns the XML of branches by region that SisEmpreControl builds for a company code.
 */
import com.alvoro.portal.financeiro.control.SisEmpreControl;

public class empresa {
    public String regioesAtendidas(int cdEmpresa){
        SisEmpreControl control = new SisEmpreControl();
        
        return control.getXmlFiliaisRegiao(cdEmpresa);
    }
}
