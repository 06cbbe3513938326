package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ExpCfgModel;
import com.alvoro.portal.financeiro.model.SisCliFaModel;
import com.alvoro.portal.financeiro.model.SisConceModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

/**
 * Decides whether a client is blocked for credit.
 */
public class GfaTituControl extends Controls{

	public GfaTituControl(){
		super();
	}
	
	public GfaTituControl( stConnection stConn ){
		super(stConn);
	}

	/**
	 * Checks the inscription of the logged-in user.
	 */
	public boolean verificaInadimplenciaUser(){
		
		return verificaInadimplencia( new UsuarioControl().ReturnUser().getCdInscricao() );
	}
	
	private static void fechaResultSet( ResultSet rs ){
		if( rs == null )
			return;
		try{
			Statement st = rs.getStatement();
			rs.close();
			if( st != null )
				st.close();
		}catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	private static String textoSql( String valor ){
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * True means blocked: either the client's concept blocks credit, or the overdue open balance
	 * passes the credit limit. Errors inside the inner block give false. Errors before it are not
	 * caught here.
	 */
	public boolean verificaInadimplencia( String cdInscricao ){
		
		try{
			
			//Variaveis
			float vlLimiteCredito = 0;
			
			//Existe conexão de Banco de dados
			if( !this.superConnection )
				this.stConn = new stConnection();
			
			//Busca dados do cliente 
			SisCliFaModel SisCliFa = new SisCliFaControl( this.stConn ).getSisCliFa( cdInscricao );
			
			//Verifica conceitos que bloqueiam o credito
			SisConceModel ConceitoCliente = new SisConceControl( this.stConn ).getConceito( SisCliFa.getCdConceitoCliente()  );
			
			// Any one of the three flags set to 1 blocks, without looking at the balance.
			if( ( ConceitoCliente.getFgBloqueiaCredito() == 1 ) || 
				( ConceitoCliente.getInBloqCredCortesia() == 1 ) ||
				( ConceitoCliente.getInBloqCredVista() == 1 ) )
				return true;
			
					
			
			//Variáveis
			float vlSaldoAtual = 0;
			ResultSet rsCfg = null;
			ResultSet rs = null;
			
			try{
				
			// busca limite na tabela especifica
			String sqlCfg = new StringBuilder("Select ")
				.append(stDataBase.isNull()).append("(VlLimiteCredito,0) as vlLimiteCredito From GTCEspec ")
				.append(" Where CdInscricao = ").append("'").append(textoSql(cdInscricao)).append("'")
				.toString();
				
			//Busca limite cadastrado na tabela GTCEspec
			rsCfg = this.stConn.executaSqlDataBase(sqlCfg);
			// A client-specific limit comes from GTCEspec, and NULL reads as 0.
			if( rsCfg.next() )
				vlLimiteCredito = rsCfg.getFloat("vlLimiteCredito");
			
			//Caso não exista regra especifica para cliente é utilizado regra global do sistema
			if( vlLimiteCredito <= 0 ){
			
				
				ExpCfgModel EXPCfg = new ExpCfgControl( this.stConn ).getExpCfg();
				
				if( EXPCfg.getVlLimiteCredito() >= 0 )
					vlLimiteCredito = EXPCfg.getVlLimiteCredito();
				
			}
			
			// Comparar a soma do saldo dos titulos que possuem
			// data de pagamento nula e data de vencimento menor que hoje
			String sql = new StringBuilder(" select ").append(stDataBase.isNull()).append("(Sum(VlSaldo),0) as VlSaldo from GFATitu ")
										.append(" where (DtPagto = 0 or DtPagto is null) ")
										.append("   and DtVencimento < ")
										.append(stDataBase.dataSql( new Date() ) )
										.append("   and (DtCancelamento = 0 or DtCancelamento is null) ")
										.append("   and CdInscricao = ").append( "'").append(textoSql(cdInscricao)).append("'")
							    		.toString();
			
			//Executar comando de pesquisa
			rs = this.stConn.executaSqlDataBase(sql);
			
			//Verifica pesquisa de titulos vencidos:
			if( rs.next() ){
				
				//Armazena saldo atual
				vlSaldoAtual = rs.getFloat("vlSaldo");
					
				//Bloqueia se o saldo dos titulos vencidos ultrapassar o limite de credito
				if( (vlSaldoAtual > vlLimiteCredito) )
					return true;
				
				
			}
			
			}catch( Exception e ){
				
				e.printStackTrace();
				
				return false;
			}finally{
				fechaResultSet( rsCfg );
				fechaResultSet( rs );
			}

		}finally{
			
			//Fecha conexão caso não preexistente
			if( !this.superConnection )
				this.stConn.closeConnection();
		}
		

		return false;
	}

}
