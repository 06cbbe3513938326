package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {
	/**
	 * True means stConn was set by the caller and is shared with its own work.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	// Lists the undelivered documents issued in the given period where the current user
	// (or a linked customer) is the sender, the recipient or the payer.
	public ArrayList<ConhecimentoModel> getConsultaConhecimento(Date dtEmissaoIni,Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos,String cdRemetente, String cdDestinatario,boolean entregue,boolean naoEntregue){
		// The list stays empty when no row matches.
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		// Both emission date bounds are inclusive. Only rows with InConhecimento = 0 and no
		// delivery date are selected.
		String sql =   " SELECT "
				+ "\t\tA.CdEmpresa,"
				+ "\t\tA.NrSeqControle,"
				+ "\t\tA.NrDoctoFiscal,"
				+ "\t\tA.cdTpDoctoFiscal,"
				+ "\t\tA.DtEmissao,"
				+ "\t\tA.CdInscricao,"
				+ "\t\tA.DsLocalEntrega,"
				+ "\t\tB.DsEntidade as DsPagador,"
				+ "\t\t"+stDataBase.isNull()+"(A.InTipoFatura,0) as InTipoFatura," 
				+ "     "+stDataBase.isNull()+"(InFatura,0) as InFatura, "  
				+ "\t\t"+stDataBase.isNull()+"(InTipoFrete,0) as InTipoFrete, "  
				+ "\t\tA.CdRemetente,"
				+ "\t\tC.DsEntidade as DsRemetente, "
				+ "\t\tC.DsApelido  as DsApelidoRem,"
				+ "\t\tA.CdDestinatario, " 
				+ "\t\tD.DsEntidade as DsDestinatario,"
				+ "\t\tD.DsApelido  as DsApelidoDes, "
				+ "     A.CdConsignatario,"
				+ "\t\tE.DsEntidade as DsConsignatario, " 
				+ "\t\tE.DsApelido  as DsApelidoCon,"
				+ "\t\tA.CdRedespacho, " 
				+ "\t\tF.DsRedespacho, "
				+ "\t\tA.NrCepColeta, " 
				+ "\t\tA.NrCepEntrega, " 
				+ "\t\tA.NrCepCalcAte,"
				+ "     "+stDataBase.isNull()+"(A.VlMercadoria,0) as VlMercadoria,"
				+ "\t\t"+stDataBase.isNull()+"(A.QtPeso,0) as QtPeso, "
				+ " \t"+stDataBase.isNull()+"(A.QtVolume,0) as QtVolume, "
				+ "\t\tA.CdNatureza,"
				+ "\t\tG.DsNatureza, "
				+ "\t\tA.CdEspecie, "
				+ "\t\tH.DsEspecie,"
				+ "       A.VlFretePeso, "
				+ "\t\tA.VlFreteValor, " 
				+ "\t\tA.VlADEME, " 
				+ "\t\tA.VlITR, " 
				+ "\t\tA.VlSECCAT, " 
				+ "\t\tA.VlDespacho, " 
				+ "\t\tA.VlPedagio, " 
				+ "\t\tA.VlSuframa, " 
				+ "\t\tA.VlBalsa, " 
				+ "\t\tA.VlSeguro, " 
				+ "\t\tA.VlGris, " 
				+ "\t\tA.VLTDE, " 
				+ "\t\tA.VlOutros,"
				+ "\t\tA.VlLiquido, " 
				+ "\t\tA.VlTotalPrestacao, " 
				+ "\t\tA.VlICMS, " 
				+ "\t\tA.VlBaseCalculo, " 
				+ "\t\tA.InIcms, " 
				+ "\t\tA.DsPlacaVeiculo,"
				+ "\t\tA.NrDoctoCartaFrete,"
				+ "\t\tA.DtEntrega,"
				+ "\t\tA.CdMotorista,"
				+ "\t\t(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, "
				+ "\t\tI.DsNome,"
				+ "\t\tI.DsApelido, "
				+ "\t\t(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo,"
				+ "\t\t(SELECT "+stDataBase.isNull()+"(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa and bb.NrColeta = A.NrColeta) as fgUrgente"
				+ " FROM  GTCCONHE A "+stDataBase.sqlWithNoLock()
				+ " LEFT JOIN SISCli B "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = B.CdInscricao"
				+ " LEFT JOIN SISCli C "+stDataBase.sqlWithNoLock()+" ON A.CdRemetente = C.CdInscricao"
				+ " LEFT JOIN SISCli D "+stDataBase.sqlWithNoLock()+" ON A.CdDestinatario = D.CdInscricao"
				+ " LEFT JOIN SISCli E "+stDataBase.sqlWithNoLock()+" ON A.CdConsignatario = E.CdInscricao"
				+ " LEFT JOIN GTCRed F "+stDataBase.sqlWithNoLock()+" ON A.CdRedespacho = F.CdRedespacho"
				+ " LEFT JOIN GTCNatur G "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = G.CdNatureza"
				+ " LEFT JOIN GTCTPCAR H "+stDataBase.sqlWithNoLock()+" ON A.CdEspecie = H.CdEspecie "
				+ "\tLEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf "
				+ "\tLEFT JOIN SISLOCVE J "+stDataBase.sqlWithNoLock()+" ON J.NrPlaca = A.DsPlacaVeiculo"
				+ " WHERE "
				+ "\tA.InConhecimento = 0\t"
				+ "\tand A.DtEntrega is null "
				+ "\tand\tA.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni)
				+ "\tand A.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);

		sql += " AND ( ";//Inicia a condição	
		
		// This parenthesised OR group is what limits rows to the current user. Lines 97 and 118
		// open and close it so the emission date and delivery filters apply to every alternative.
		sql += "( A.CdRemetente = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";	
		// When InConPrefixoCNPJ is 1, any code sharing the user's first 8 characters also matches.
		// For example, 12345678000199 matches 12345678%. substring(0, 8) needs at least 8
		// characters, and this runs before the try block, so a shorter code throws to the caller.
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
		// Further alternatives for the same column come from UsuarioControl and are joined with
		// "or".
		sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","or");
		
		sql += " OR ";
		
		sql += "( A.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";	
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","or");

		sql += " OR ";

		sql += "( A.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdInscricao like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao","or");
		
		sql += " ) "; //Finaliza a condição	
		
		// J is joined only for this ordering, by the vehicle's DtAtualizacao. It relies on the
		// trailing space left by line 118.
		sql+="ORDER BY J.DtAtualizacao DESC";
		
		try {
			// When superConnection is true, the caller supplies stConn and keeps ownership, so it
			// is neither opened here nor closed in finally.
			if(this.superConnection==false)
				this.stConn = new stConnection();
			
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			
			// Each row runs further queries on the same connection: three CEP lookups, movements,
			// vehicle location, invoices, GRIS protocol and freight letter. The connection must
			// therefore stay open until the loop ends.
			while(rs.next())
				conhecList.add(new ConhecimentoModel(rs.getInt("CdEmpresa"), 
						rs.getInt("NrSeqControle"),
						rs.getInt("NrDoctoFiscal"),
						rs.getInt("CdTpDoctoFiscal"),
						rs.getDate("DtEmissao"),
						rs.getString("CdInscricao"),
						rs.getString("DsPagador"),
						rs.getInt("InTipoFatura"),
						rs.getInt("InFatura"),
						rs.getInt("InTipoFrete"),
						rs.getString("CdRemetente"),
						rs.getString("DsRemetente"),
						rs.getString("CdDestinatario"),
						rs.getString("DsDestinatario"),
						rs.getString("CdConsignatario"),
						rs.getString("DsConsignatario"),
						rs.getString("CdRedespacho"),
						rs.getString("DsRedespacho"),
						new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepColeta")),
						new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepEntrega")),
						new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepCalcAte")),
						stString.Arredonda(rs.getFloat("VlMercadoria"),2),
						rs.getFloat("QtPeso"),
						rs.getFloat("QtVolume"),
						rs.getInt("CdNatureza"),
						rs.getString("DsNatureza"),
						rs.getInt("CdEspecie"),
						rs.getString("DsEspecie"),
						stString.Arredonda(rs.getFloat("VlFretePeso"),2),
						stString.Arredonda(rs.getFloat("VlFreteValor"),2),
						stString.Arredonda(rs.getFloat("VlADEME"),2),
						stString.Arredonda(rs.getFloat("VlITR"),2),
						stString.Arredonda(rs.getFloat("VlSECCAT"),2),
						stString.Arredonda(rs.getFloat("VlDespacho"),2),
						stString.Arredonda(rs.getFloat("VlPedagio"),2),
						stString.Arredonda(rs.getFloat("VlSuframa"),2),
						stString.Arredonda(rs.getFloat("VlBalsa"),2),
						stString.Arredonda(rs.getFloat("VlSeguro"),2),
						stString.Arredonda(rs.getFloat("VlGris"),2),
						stString.Arredonda(rs.getFloat("VLTDE"),2),
						stString.Arredonda(rs.getFloat("VlOutros"),2),
						stString.Arredonda(rs.getFloat("VlLiquido"),2),
						stString.Arredonda(rs.getFloat("VlTotalPrestacao"),2),
						stString.Arredonda(rs.getFloat("VlICMS"),2),
						stString.Arredonda(rs.getFloat("VlBaseCalculo"),2),
						rs.getInt("InIcms"),
						new GtcMovEnControl(this.stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")), 
						rs.getString("DsPlacaVeiculo"), 
						rs.getString("NrDoctoCartaFrete"), 
						rs.getTimestamp("DtEntrega"),
						new SisLocVeControl(this.stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
						new  NotaFiscalControl(this.stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")), 
						rs.getString("DsLocalEntrega"), 
						rs.getInt("nrBo"),
						new GtcGrisControl(this.stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
						new FtrCftControl(this.stConn).getCartaFreteConhecimento(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
						null,
						null,
						rs.getString("DsNome"),
						rs.getString("DsApelido"),
						rs.getString("DsApelidoRem"),
						rs.getString("DsApelidoDes"),
						rs.getString("DsApelidoCon"),
						rs.getFloat("QtKmPercComer"),
						rs.getInt("FgUrgente")));
			
			// Closing the statement also releases the result set it produced.
			if(rs != null)
				rs.getStatement().close();
			
			return conhecList;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getConsultaConhecimento: "+e.getMessage());
			return conhecList;
		} finally {
			// A connection opened here is always closed, whether the query succeeds or fails.
			if(this.superConnection==false)
				this.stConn.closeConnection();
		}
	}
}
