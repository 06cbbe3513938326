/*
 * Turns mobile JSON requests into collection orders, and turns stored orders and their status
 * history back into JSON. InsereColetaJSON wraps InsereColeta. InsereColeta parses notes and
 * recipients, authenticates the user, resolves a route code through CEP and hands the assembled
 * CceColetModel to CceColetControl for insertion. RastrearColeta and RetornaHistoricoColeta query
 * with the shared connection and serialize results under one top-level key. When superConnection
 * is false, each method opens its own connection first and closes it in finally.
 */
package com.alvoro.erp.mcf.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.control.CceColetControl;
import com.alvoro.portal.financeiro.control.CceSitClControl;
import com.alvoro.portal.financeiro.model.CceColetDsModel;
import com.alvoro.portal.financeiro.model.CceColetModel;
import com.alvoro.portal.financeiro.model.CceSitClModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDateTime;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColetaControl {

	public boolean superConnection = false;
	public stConnection stConn = null;

	public ColetaControl() {
	}

	/**
	 * Unlike the no-argument form, the caller chooses the flag. Passing true means the given
	 * connection is used as is and never closed here.
	 */
	public ColetaControl(boolean superConnection, stConnection stConn) {
		super();
		this.superConnection = superConnection;
		this.stConn = stConn;
	}

	/**
	 * Always returns {"sucesso", "nrColeta", "erro"}: either true with the new number and an empty
	 * error, or false with 0 and the exception message.
	 */
	public String InsereColetaJSON(String ColetaInJson) {

		JSONObject json = new JSONObject();

		try {

			int nrColeta = InsereColeta(ColetaInJson);

			json.put("sucesso", true);
			json.put("nrColeta", nrColeta);
			json.put("erro", "");

		} catch (Exception e) {
			json.put("sucesso", false);
			json.put("nrColeta", 0);
			json.put("erro", e.getMessage());
		}

		return json.toString();
	}

	public int InsereColeta(String ColetaInJson) {
		int retorno = 0;

		System.out.println("InsereColeta - ");

		try {

			if (!superConnection)
				stConn = new stConnection();

			ArrayList<NotaFiscalModel> arrNotaFiscalModel = new ArrayList<NotaFiscalModel>();
			ArrayList<CceColetDsModel> arrDestinatarioModel = new ArrayList<CceColetDsModel>();

			// The request needs arrNotasFiscais.items and arrDestinatario.items. A missing key or
			// a wrongly typed field throws, and the whole insert fails.
			JSONObject jsonObj = new JSONObject(ColetaInJson);
			JSONObject jsonObjNotasFiscais = jsonObj.getJSONObject("arrNotasFiscais");
			JSONArray itemsNotasFiscaisJSON = jsonObjNotasFiscais.getJSONArray("items");

			for (int i = 0; i < itemsNotasFiscaisJSON.length(); i++) {
				// Null array entries are skipped instead of failing the request.
				if (!itemsNotasFiscaisJSON.isNull(i)) {

					NotaFiscalModel nf = new NotaFiscalModel();
					nf.setNrNotaFiscal(itemsNotasFiscaisJSON.getJSONObject(i).getString("nrNotaFiscal"));
					nf.setNrSerie(itemsNotasFiscaisJSON.getJSONObject(i).getString("nrSerie"));
					// nrPedido is optional: a missing key or JSON null leaves it unset. toString
					// accepts it sent as either a number or a string.
					if (!itemsNotasFiscaisJSON.getJSONObject(i).isNull("nrPedido"))
						nf.setNrPedido(itemsNotasFiscaisJSON.getJSONObject(i).get("nrPedido").toString());
				
					arrNotaFiscalModel.add(nf);
				}
			}

			JSONObject jsonObjDestinatarios = jsonObj.getJSONObject("arrDestinatario");
			JSONArray itemsDestinatariosJSON = jsonObjDestinatarios.getJSONArray("items");

			for (int i = 0; i < itemsDestinatariosJSON.length(); i++) {
				if (!itemsDestinatariosJSON.isNull(i)) {

					CceColetDsModel dest = new CceColetDsModel();
					dest.setCdDestinatario(itemsDestinatariosJSON.getJSONObject(i).getString("cdInscricao"));
					dest.setNrCEPRegiaoDestin(itemsDestinatariosJSON.getJSONObject(i).getInt("nrCep"));
					dest.setQtVolumes(itemsDestinatariosJSON.getJSONObject(i).getInt("qtdeVolume"));
					// peso is cast to Number, so sending it as a JSON string throws
					// ClassCastException.
					dest.setQtPeso((Number) itemsDestinatariosJSON.getJSONObject(i).get("peso"));

					arrDestinatarioModel.add(dest);
				}
			}

			// Authentication runs after both arrays are parsed, so malformed notes or recipients
			// fail before credentials are checked.
			UsuarioModel user = new UsuarioControl()
					.authenticateUser(jsonObj.getString("cdInscricao"), jsonObj.getString("dsLogin"),
							jsonObj.getString("dsSenha"));

			CceColetModel coletModel = new CceColetModel();
			coletModel.setArrNotasFiscais(arrNotaFiscalModel);
			coletModel.setArrDestinatario(arrDestinatarioModel);
			coletModel.setDtAgendamento(stDateTime.formataDataUTC(jsonObj.get("dtAgendamento").toString()));
			coletModel.setHrAgendamento(stDateTime.formataDataUTC(jsonObj.get("hrAgendamento").toString()));
			coletModel.setCdNatureza(jsonObj.getInt("cdNatureza"));
			coletModel.setCdEspecieCarga(jsonObj.getInt("cdEspecieCarga"));
			// Going through String.valueOf lets qtPeso arrive as a number or a numeric string:
			// 12.5 and "12.5" both become 12.5f.
			coletModel.setQtPeso(Float.parseFloat(String.valueOf(jsonObj.get("qtPeso"))));
			coletModel.setQtVolume(jsonObj.getInt("qtVolume"));
			coletModel.setNrTelefone("");
			coletModel.setHrLimite(stDateTime.formataDataUTC(jsonObj.get("hrLimite").toString()));
			coletModel.setInFrete(jsonObj.getInt("inFrete"));
			coletModel.setNrCep(jsonObj.getString("nrCep"));
			coletModel.setDsEndereco(jsonObj.getString("dsEndereco"));
			coletModel.setDsBairro(jsonObj.getString("dsBairro"));
			coletModel.setDsProximidade(jsonObj.getString("dsProximidade"));
			coletModel.setDsObservacao(jsonObj.getString("dsObservacao"));
			coletModel.setDsContato(jsonObj.getString("dsContato"));
			// new CEP() opens and closes its own connection for this lookup. A CEP with no
			// matching row gives an empty route code.
			coletModel.setCdRota(new CEP().retornaCdRotaColeta(jsonObj.getString("nrCep")));

			retorno = new CceColetControl().insertCceColet(coletModel, user);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro InsereColeta Mobile: " + e.getMessage());
			// Rethrown unchecked with the original message so InsereColetaJSON can report it in
			// erro. The finally block still closes an owned connection before the exception
			// leaves.
			throw new RuntimeException(e.getMessage(), e);

		} finally {
			if (!superConnection) {
				stConn.closeConnection();
			}
		}

		return retorno;
	}

	public String RastrearColeta(String cdInscricao, String user, String pass, String dtEmissaoIni, String dtEmissaoFim,
			String nrPedido, int inTipoColeta, int inSituacao) {

		JSONArray jsonArrayColetas = new JSONArray();
		JSONObject mainObj = new JSONObject();

		try {

			if (!superConnection) {
				stConn = new stConnection();
			}

			UsuarioModel usuarioModel = new UsuarioControl().authenticateUser(cdInscricao, user, pass);

			// Dates pass through formataDataBR before the list query, which also receives the
			// authenticated user.
			ArrayList<CceColetModel> cceColetModel = new CceColetControl(stConn).getOrdemColetaList(
					stDateTime.formataDataBR(dtEmissaoIni), stDateTime.formataDataBR(dtEmissaoFim), nrPedido,
					inTipoColeta, inSituacao, usuarioModel);

			for (CceColetModel cceColetModelItem : cceColetModel) {

				JSONObject jsonColeta = new JSONObject();

				// Each order's status history is loaded and attached to its model before the
				// fields are serialized.
				cceColetModelItem.setCceSitCl(new CceSitClControl(stConn).getCceSitCl(cceColetModelItem.getCdEmpresa(),
						cceColetModelItem.getNrColeta()));

				jsonColeta.put("CdEmpresa", cceColetModelItem.getCdEmpresa());
				jsonColeta.put("DsApelido", cceColetModelItem.getDsApelido());
				jsonColeta.put("NrColeta", cceColetModelItem.getNrColeta());
				jsonColeta.put("DtEmissao", stDateTime.formataData(cceColetModelItem.getDtEmissao()));
				jsonColeta.put("HrEmissao", stDateTime.formataHora(cceColetModelItem.getHrEmissao()));
				jsonColeta.put("DsRemetente", cceColetModelItem.getDsRemetente());
				jsonColeta.put("QtVolume", cceColetModelItem.getQtVolume());
				jsonColeta.put("QtPeso", cceColetModelItem.getQtPeso());
				jsonColeta.put("NrPedidoCol",cceColetModelItem.getNrPedidoCol());
				jsonColeta.put("DsNotasFiscaisColeta", cceColetModelItem.getDsNotasFiscaisColeta());
				
				// A second query per order fetches the detailed view that supplies address,
				// nature, species and schedule fields. With the history lookup, a list of n orders
				// costs about 2n extra queries.
				CceColetModel cceColetModelDetalhe = new CceColetControl(stConn).getEspelhoOrdemColeta(
						cceColetModelItem.getCdEmpresa(), cceColetModelItem.getNrColeta());
				
				jsonColeta.put("InFrete", cceColetModelDetalhe.getInFrete());
				jsonColeta.put("DsBairro", cceColetModelDetalhe.getDsBairro());
				jsonColeta.put("DsProximidade", cceColetModelDetalhe.getDsProximidade());
				jsonColeta.put("HrLimite", stDateTime.formataHora(cceColetModelDetalhe.getHrLimite()));
				jsonColeta.put("DsEndereco", cceColetModelDetalhe.getDsEndereco());
				jsonColeta.put("CdNatureza", cceColetModelDetalhe.getCdNatureza());
				jsonColeta.put("DsNatureza", cceColetModelDetalhe.getDsNatureza());
				jsonColeta.put("DtAgendamento", stDateTime.formataData(cceColetModelDetalhe.getDtAgendamento()));
				jsonColeta.put("CdEspecie", cceColetModelDetalhe.getCdEspecieCarga());
				jsonColeta.put("DsEspecie", cceColetModelDetalhe.getDsEspecie());
				jsonColeta.put("NrCep", cceColetModelDetalhe.getNrCep());
				jsonColeta.put("HrAgendamento", stDateTime.formataHora(cceColetModelDetalhe.getHrAgendamento()));
				jsonColeta.put("HrLimite", stDateTime.formataHora(cceColetModelDetalhe.getHrLimite()));

				jsonArrayColetas.put(jsonColeta);

			}

		} catch (Exception e) {
			// An error stops the loop, but orders already added are still returned.
			e.printStackTrace();
			System.out.println("Erro RastrearColeta Mobile: " + e.getMessage());

		} finally {
			if (!superConnection) {
				stConn.closeConnection();
			}
		}

		// Response shape is {"coletas": [...]}, returned even after an error.
		mainObj.put("coletas", jsonArrayColetas);
		return mainObj.toString();
	}

	public String RetornaHistoricoColeta(int cdEmpresa, int nrColeta) {

		JSONArray jsonArrayHistoColetas = new JSONArray();
		JSONObject mainObj = new JSONObject();

		try {

			if (!superConnection) {
				stConn = new stConnection();
			}

			// Loads the status entries for one order by company and number over the shared
			// connection.
			ArrayList<CceSitClModel> cceSitCl = new CceSitClControl(stConn).getCceSitCl(cdEmpresa, nrColeta);

			for (CceSitClModel cceSitClModel : cceSitCl) {

				JSONObject jsonHistoricoColeta = new JSONObject();

				jsonHistoricoColeta.put("DtColeta", stDateTime.formataData(cceSitClModel.getDtColeta()));
				jsonHistoricoColeta.put("HrColeta", stDateTime.formataHora(cceSitClModel.getHrColeta()));
				// getCceHisto must return a non-null object for each entry, or the loop stops with
				// the entries read so far.
				jsonHistoricoColeta.put("CdHistorico", cceSitClModel.getCceHisto().getCdHistorico());
				jsonHistoricoColeta.put("DsHistorico", cceSitClModel.getCceHisto().getDsHistorico());

				jsonArrayHistoColetas.put(jsonHistoricoColeta);

			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro RetornaHistoricoColeta Mobile: " + e.getMessage());

		} finally {
			if (!superConnection) {
				stConn.closeConnection();
			}
		}

		// Response shape is {"historicoColeta": [...]}, empty when the order has no entries or the
		// lookup fails.
		mainObj.put("historicoColeta", jsonArrayHistoColetas);
		return mainObj.toString();
	}

}
