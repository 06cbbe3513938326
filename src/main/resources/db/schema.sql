-- Tables and columns of the company's SQL Server database that the portal reads and writes.
-- Plain CREATE TABLE statements; the SQL Server stand-in runs this file on an empty database.

-- Access
CREATE TABLE SISWEBUSU (
	ID INT,
	CdInscricao VARCHAR(20),
	DsLogin VARCHAR(50),
	DsSenha VARCHAR(50),
	DsEmail VARCHAR(100),
	CdPerfil INT,
	DtUltimoAcesso DATETIME,
	CdFuncionario INT,
	InConPrefixoCNPJ INT,
	InExigeMudancaSenha INT
);

CREATE TABLE SISPERWB (
	CdPerfil INT,
	NrMaxDiasFinanc INT,
	NrDiasPadraoFinanc INT,
	InPermiteConsAVencer INT,
	InPermiteConsVencido INT,
	NrMaxDiasRastr INT,
	NrDiasPadraoRastr INT,
	QtMaxDiasHistRastr INT,
	InPermiteConsRecebidos INT,
	InPermiteConsEmitidos INT,
	InPermiteConsPagos INT,
	InPermConsRedespacho INT,
	NrMaxDiasColeta INT,
	NrDiasPadraoColeta INT,
	InPermiteConsColeta INT,
	InPermiteCadColeta INT,
	InPermiteConsRastr INT,
	InPermiteConsFinanc INT,
	InPermiteAltCadastro INT,
	InPermCadMovEntrega INT,
	InExigePeso INT,
	InExigeQtdeVolumes INT,
	InMostraDiasAtrasEnt INT,
	InMostraGrafEfiEntr INT,
	InMostraGrafSitConh INT,
	InExigeNotaFiscal INT,
	InPermAcessoBI INT,
	DtLimiteConsultaWeb DATETIME,
	DsDiretorioGraficosBI VARCHAR(255)
);

CREATE TABLE SISPERCCE (
	CdPerfil INT,
	InObrigaInfFilialEnt INT,
	InObrigaInfContato INT
);

CREATE TABLE EXPPERCN (
	CdPerfil INT,
	QtCTRCLimiteConsulta INT
);

CREATE TABLE CCEPERFI (
	CdPerfil INT,
	InTestarRegiaoCliente INT
);

CREATE TABLE SISUSUCL (
	ID INT,
	CdInscricao VARCHAR(20)
);

CREATE TABLE EXPPEREM (
	CdPerfil INT,
	CdEmpresa INT,
	InTipoRotina INT
);

CREATE TABLE SOFUSU (
	DsApelido VARCHAR(30),
	DsNome VARCHAR(100),
	InAtivo INT,
	NrSenha BIGINT
);

CREATE TABLE WEBLOG (
	CdSequencia INT,
	DsLog VARCHAR(4000),
	DsUsuario VARCHAR(50),
	DtLog DATETIME,
	InRotina INT
);

-- Customers
CREATE TABLE SISCLI (
	CdInscricao VARCHAR(20),
	DsEntidade VARCHAR(100),
	DsApelido VARCHAR(50),
	DsEmail VARCHAR(100),
	DsEndereco VARCHAR(100),
	CdEmpresa INT,
	NrCep VARCHAR(10),
	InInscricao INT,
	DsNumero VARCHAR(10),
	DsComplemento VARCHAR(50),
	NrTelefone VARCHAR(20),
	DsBairro VARCHAR(50),
	NrCGCCPF VARCHAR(20),
	NrInscricaoEstadual VARCHAR(20),
	InAtivo INT,
	InCadastro INT,
	InClassificacaoFiscal INT,
	DtCadastro DATETIME,
	DsUsuarioInc VARCHAR(50),
	DtAtualizacao DATETIME,
	DsUsuarioAlt VARCHAR(50)
);

-- Scanned delivery proofs, proof protocols, eSocial monitor
CREATE TABLE GEDCFG (
	DsEnderecoFTP VARCHAR(100),
	DsUsuarioFTP VARCHAR(50),
	DsSenhaFTP VARCHAR(50),
	DsDiretorioComprovantes VARCHAR(255),
	inPermAltTpImg INT,
	inPermAltResolucao INT,
	inTpImgPadrao INT,
	nrResolucaoPadrao INT,
	nrTamMinImgKb INT,
	inOcorrEntrAuto INT,
	cdOcorrEntrAuto INT
);

CREATE TABLE GEDMOV (
	CdEmpresa INT,
	NrSeqControle INT,
	DtDigitalizacao DATETIME,
	DsUsuario VARCHAR(50),
	DsCaminhoArquivo VARCHAR(255)
);

CREATE TABLE CCECFG (
	InAceitaDtEntrPost INT,
	InTpEntregaRessalva INT,
	InBaixaConheManifestado INT,
	Id INT,
	CdEntregaProgramada INT,
	CdOcorrenciaRomInsCN INT
);

CREATE TABLE GTCCONHE (
	CdEmpresa INT,
	NrSeqControle INT,
	InConhecimento INT,
	InManifesto VARCHAR(1),
	DtEmissao DATETIME,
	DtEntrega DATETIME,
	NrDiasEntrega INT,
	CdSituacaoCarga INT,
	CdEmpresaDestino INT,
	CdTpDoctoFiscal INT,
	NrDoctoFiscal INT,
	CdConsignatario VARCHAR(60),
	Cddestinatario VARCHAR(60),
	CdEmpresaColeta INT,
	CdEspecie INT,
	CdInscricao VARCHAR(60),
	CdMotorista VARCHAR(60),
	CdNatureza INT,
	CdPercurso INT,
	CdRedespacho VARCHAR(60),
	Cdremetente VARCHAR(60),
	CdTransporte INT,
	DsLocalEntrega VARCHAR(255),
	Dsplacaveiculo VARCHAR(60),
	DsUsuario VARCHAR(255),
	DtDigitacao DATETIME,
	Infatura INT,
	InIcms INT,
	InOrigemConhec INT,
	InTipoEmissao INT,
	InTipoFatura INT,
	InTipoFrete INT,
	Nrcepcalcate VARCHAR(60),
	Nrcepcoleta VARCHAR(60),
	Nrcepentrega VARCHAR(60),
	NrColeta INT,
	NrDoctoCartaFrete VARCHAR(60),
	NrNotaFiscal INT,
	QtPeso FLOAT,
	QtPesoCubado FLOAT,
	QtVolume FLOAT,
	VlADEME FLOAT,
	VlAliqICMS FLOAT,
	VlBalsa FLOAT,
	VlBaseCalculo FLOAT,
	VlCad FLOAT,
	VlCap FLOAT,
	VlDesc FLOAT,
	Vldespacho FLOAT,
	VlFretePeso FLOAT,
	Vlfretevalor FLOAT,
	VlGris FLOAT,
	VlICMS FLOAT,
	Vlitr FLOAT,
	VlLiquido FLOAT,
	VlMercadoria FLOAT,
	VlNFCobrada FLOAT,
	VlOutros FLOAT,
	Vlpedagio FLOAT,
	VlSECCAT FLOAT,
	Vlseguro FLOAT,
	VlSuframa FLOAT,
	VLTDE FLOAT,
	VlTep FLOAT,
	VlTotalPrestacao FLOAT,
	VlTrt FLOAT,
	VlISS DECIMAL(15,2),
	DsMarca VARCHAR(50)
);

CREATE TABLE GTCCONIA (
	CdEmpresa INT,
	NrSeqControle INT,
	CdEmpresaEntrega INT,
	VlTas FLOAT,
	VlTce FLOAT,
	VlTda FLOAT,
	VlTdc FLOAT,
	VlTfb FLOAT,
	VlTAG DECIMAL(15,2)
);

CREATE TABLE GTCHISEN (
	CdHistoricoEntrega INT,
	DsHistoricoEntrega VARCHAR(100),
	InEntregue INT,
	InPermiteDtEntrPost INT,
	CdSituacaoCarga INT,
	InDtAgendamento INT,
	InExibeHist INT,
	InResponsabilidade INT,
	InDispMovtoWEB INT,
	InExibeContatoFone INT,
	InGerarBO INT
);

CREATE TABLE GTCMOVEN (
	CdEmpresa INT,
	NrSeqControle INT,
	CdSequencia INT,
	DtMovimento DATETIME,
	HrMovimento DATETIME,
	CdOcorrencia INT,
	DtDigitacao DATETIME,
	DsUsuario VARCHAR(50),
	DtCadastro DATETIME,
	DsComplementoOcorr VARCHAR(255),
	DtAgendamento DATETIME,
	CdAgencia INT,
	DsContato VARCHAR(100)
);

CREATE TABLE CCECTRCO (
	CdEmpresa INT,
	NrBO INT,
	CdEmpresaConhe INT,
	NrSeqControle INT
);

CREATE TABLE CCECTRAC (
	CdEmpresa INT,
	NrBo INT,
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	CdParecer INT
);

CREATE TABLE CCEPAREC (
	CdParecer INT,
	InTipo INT
);

CREATE TABLE CCEROMAN (
	CdEmpresa INT,
	CdRota INT,
	CdRomaneio INT,
	DtRomaneio DATETIME,
	HrRomaneio DATETIME,
	CdEmpresaConhe INT,
	CdInscricao VARCHAR(60),
	CdPerfil INT,
	DsLogin VARCHAR(60),
	NrBO INT,
	NrSeqControle INT,
	InSituacao INT,
	DtChegada DATETIME,
	NrPlaca VARCHAR(10),
	NrPlacaReboque1 VARCHAR(10),
	NrCPFMotorista VARCHAR(14),
	DsObservacao VARCHAR(400),
	DtPrevChegada DATETIME,
	HrPrevChegada DATETIME
);

CREATE TABLE CCEROMIT (
	CdEmpresa INT,
	CdRota INT,
	CdRomaneio INT,
	CdSequencia INT,
	CdEmpresaColetaEntrega INT,
	NrSeqControle INT,
	InSituacao INT,
	CdSequenciaColetaEntrega INT,
	CdHistoricoEntrega INT,
	CdParecer INT,
	CdPerfil INT,
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	InColetaEntrega INT,
	InEntregue INT,
	InTipoRotina INT,
	NrBo INT,
	NrColeta INT
);

CREATE TABLE CCECCE (
	CdEmpresa INT,
	CdProtocolo INT,
	CdEmpresaDestino INT,
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	DtCadastro DATETIME,
	DsObservacao VARCHAR(1000),
	DsUsuario VARCHAR(50)
);

CREATE TABLE CCECCEIT (
	CdEmpresa INT,
	CdProtocolo INT,
	CdSequencia INT,
	CdEmpresaConhec INT,
	NrSeqControle INT,
	InSituacao INT,
	DtEntrega DATETIME
);

CREATE TABLE SISTDF (
	CdTpDoctoFiscal INT,
	DsTpDoctoFiscal VARCHAR(50),
	DsApelido VARCHAR(255),
	NrSerie VARCHAR(5)
);

CREATE TABLE SISEMPRE (
	CdEmpresa INT,
	DsEmpresa VARCHAR(100),
	DsApelido VARCHAR(50),
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	NrCep VARCHAR(10),
	NrCgcCpf VARCHAR(20),
	fgTpEmpresa INT,
	cdGrupo INT,
	NrTelefone VARCHAR(20),
	NrFax VARCHAR(20),
	NrInscrEstadual VARCHAR(20),
	DsNumero VARCHAR(10),
	DsEmail VARCHAR(100),
	CdGerenteFilial INT,
	DsHomePagea VARCHAR(100),
	CdCalendario INT,
	DsEmail1 VARCHAR(100),
	DsContato1 VARCHAR(60)
);

CREATE TABLE SISMON (
	NrRequisicao INT,
	InStatus INT,
	NrProtocolo VARCHAR(50),
	DtRequisicao DATETIME,
	DtRetorno DATETIME,
	DsUsuario VARCHAR(50)
);

CREATE TABLE SISMONES (
	NrRequisicao INT,
	InTpArquivo INT,
	CdEmpresa INT,
	CdFuncionario INT
);

CREATE TABLE SISMONLG (
	NrRequisicao INT,
	NrSequencia INT,
	CdOcorrencia VARCHAR(20),
	DsOcorrencia VARCHAR(1000),
	DtOcorrencia DATETIME
);

CREATE TABLE SISFUN (
	CdFuncionario INT,
	DsNome VARCHAR(100),
	CdMatricula INT,
	DsEmail VARCHAR(100),
	CdEmpresa INT,
	CdPerfil INT,
	FgDemitido INT
);

-- Deadlines, places, branches, reference lists, configuration, vehicles and CRTs
CREATE TABLE SISPERC (
	CdPercurso INT,
	CdRota INT,
	CdRegiaoOrigem INT,
	CdRegiaoDestino INT,
	DsPercurso VARCHAR(100),
	DsApelido VARCHAR(30),
	QtQuilometragem DECIMAL(14,2),
	NrDiasEntrega INT,
	QtHorasEntrega DECIMAL(14,2),
	QtPedagios INT
);

CREATE TABLE SISINFPE (
	CdInscricao VARCHAR(20),
	CdPercurso INT,
	QtDiasEntrega INT
);

CREATE TABLE CCECFGEN (
	InDiasSemanaRegCalcDtPrev INT
);

CREATE TABLE SISCEP (
	CdCep INT,
	NrCep INT,
	DsLogradouros VARCHAR(100),
	DsLocal VARCHAR(60),
	DsUF VARCHAR(2),
	DsBairro VARCHAR(60),
	DsTipo VARCHAR(20),
	CdRegiao INT,
	Cdempresadestino INT,
	CdRota INT,
	CdRegiaoColetaEntrega INT,
	CdRotaEntrega INT,
	DsApelido VARCHAR(30),
	CdRotaColeta INT
);

CREATE TABLE SISCEPEQ (
	CdRegiao INT,
	NrCepIni INT,
	NrCepFim INT
);

CREATE TABLE SISREGIA (
	CdRegiao INT,
	DsRegiao VARCHAR(60),
	NrRegiao VARCHAR(30),
	NrNivel INT,
	CdEmpresa INT,
	InColeta INT,
	InEntrega INT,
	InFreteAPagar INT,
	InAceitaFreteAVista INT,
	InLocalDificilAcesso INT,
	InEntDomingo INT,
	InEntSegunda INT,
	InEntTerca INT,
	InEntQuarta INT,
	InEntQuinta INT,
	InEntSexta INT,
	InEntSabado INT
);

CREATE TABLE SISEMPRC (
	CdEmpresa INT,
	CdGerenteComercial INT
);

CREATE TABLE EXPTTX (
	CdTipoTaxa INT,
	InTipoTaxa INT
);

CREATE TABLE EXPTAX (
	CdSequencia INT,
	CdTipoTaxa INT,
	CdRegiaoColeta INT,
	CdRegiaoEntrega INT
);

CREATE TABLE EXPTAXCO (
	CdSequencia INT,
	VlMinimo DECIMAL(14,2)
);

-- BI charts, their permissions and the pivot cube
CREATE TABLE WEBPERGR (
	CdSequencia INT,
	DsUsuario VARCHAR(50),
	DsArquivoBI VARCHAR(255)
);

CREATE TABLE SIGCUB (
	CdCubo INT,
	DsCubo VARCHAR(100),
	DsSQL VARCHAR(8000)
);

CREATE TABLE SIGCUBFI (
	CdCubo INT,
	DsCondicao VARCHAR(50),
	InCondComparacao INT,
	DsCampo VARCHAR(100),
	DsFiltro VARCHAR(255),
	InTipoCampo INT,
	InCondicao INT
);

CREATE TABLE SIGCUBIT (
	CdCubo INT,
	CdOrdenacao INT,
	DsCampo VARCHAR(100),
	InPosicao INT,
	InTipo INT
);

CREATE TABLE CCECOLET (
	CdEmpresa INT,
	NrColeta INT,
	FgUrgente INT,
	CdInscricao VARCHAR(20),
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	CdNatureza INT,
	CdEspecieCarga INT,
	QtPeso DECIMAL(15,3),
	QtVolume INT,
	NrTelefone VARCHAR(20),
	HrLimite DATETIME,
	InFrete INT,
	DsNome VARCHAR(40),
	NrCep VARCHAR(10),
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	DsProximidade VARCHAR(50),
	DtCadastro DATETIME,
	DtAgendamento DATETIME,
	HrAgendamento DATETIME,
	DsUsuario VARCHAR(20),
	FgRomaneioColeta INT,
	InFaseColeta INT,
	InTipoColeta INT DEFAULT 0,
	InSituacao INT,
	DsContato VARCHAR(50),
	NrTelefoneContato VARCHAR(20),
	DsObservacao VARCHAR(1000),
	InOrigemInclusao INT,
	CdRota INT,
	CdDestinatario VARCHAR(20)
);

CREATE TABLE EXPCFG (
	Id INT,
	VlLimiteCredito DECIMAL(14,2),
	CdOcorrenciaEmiConh INT
);

CREATE TABLE FTRCFT (
	CdCartaFrete INT,
	CdEmpresa INT,
	DtEmissao DATETIME,
	DtPrazoMaxEntrega DATETIME,
	DtVencimento DATETIME,
	InSituacao INT,
	NrPlaca VARCHAR(60),
	QtPesoCarga FLOAT,
	VlCarga FLOAT,
	CdTipoTransporte INT,
	NrCGCCPFMot VARCHAR(20),
	NrCGCCPFPropr VARCHAR(20),
	NrCepOrigem VARCHAR(10),
	NrCepDestino VARCHAR(10)
);

CREATE TABLE FTRCFTCN (
	CdCartaFrete INT,
	CdEmpresa INT,
	NrSeqControle INT
);

CREATE TABLE GTCCONCE (
	CdChaveAcesso VARCHAR(60),
	CdEmpresa INT,
	InSituacaoOperacao INT,
	NrSeqControle INT
);

CREATE TABLE GTCCONSF (
	CdEmpresa INT,
	NrSeqControle INT,
	DtGeracao DATETIME,
	InSituacaoSefaz INT
);

CREATE TABLE GTCFATIT (
	CdEmpresa INT,
	CdEmpresaConhec INT,
	CdFatura INT,
	CdParcela INT,
	NrSeqControle INT
);

CREATE TABLE GTCFUNDP (
	DsApelido VARCHAR(255),
	DsNome VARCHAR(255),
	NrCpf VARCHAR(60),
	CdFuncionario INT
);

CREATE TABLE GTCFV (
	CdEmpresa INT,
	CdRomaneio INT,
	CdRota INT,
	DtChegada DATETIME,
	DtEmissao DATETIME,
	InSituacao INT,
	NrFicha INT
);

CREATE TABLE GTCFVCLT (
	CdEmpColeta VARCHAR(60),
	CdEmpresa INT,
	CdEmpresaRom INT,
	CdRomaneio INT,
	CdRota INT,
	NrColeta INT,
	NrFicha INT
);

CREATE TABLE GTCFVROM (
	CdEmpresaRom INT,
	CdRomaneio INT,
	CdRota INT,
	NrFicha INT,
	CdEmpresa INT
);

CREATE TABLE GTCGRIS (
	CdFreteiro VARCHAR(60),
	NrProtocoloGris VARCHAR(60),
	DtConsulta DATETIME
);

CREATE TABLE GTCHISMN (
	CdHistorico INT,
	DsHistorico VARCHAR(255),
	InAtualDtPrevChegada INT
);

CREATE TABLE GTCITINE (
	CdColeta INT,
	CdDestinatario VARCHAR(60),
	CdEmpresa INT,
	CdEmpresaDestino INT,
	Cdinscricao VARCHAR(60),
	Cditinerario INT,
	Nrnotafiscal INT,
	Nrserie VARCHAR(60)
);

CREATE TABLE GTCMAN (
	CdCepDe VARCHAR(60),
	CdCepPara VARCHAR(60),
	Cdempresa INT,
	CdMotorista VARCHAR(60),
	Cdromaneio INT,
	Cdrota INT,
	Dsobservacao VARCHAR(255),
	DtChegada DATETIME,
	Dtcoleta DATETIME,
	DtEmissao DATETIME,
	DtPrevChegada DATETIME,
	Dtromaneio DATETIME,
	Dtsaida DATETIME,
	HrChegada DATETIME,
	HrPrevChegada DATETIME,
	HrSaida DATETIME,
	InSituacao INT,
	Nrcpfmotorista VARCHAR(60),
	NrManifesto VARCHAR(20),
	NrPlaca VARCHAR(60),
	NrPlacaCarreta VARCHAR(60),
	Nrplacareboque1 VARCHAR(60),
	NrPlacaReboque2 VARCHAR(10),
	DtPrevisaoChegada DATETIME,
	HrPrevisaoChegada DATETIME
);

CREATE TABLE GTCMANCN (
	CdEmpresa INT,
	CdempresaColetaEntrega INT,
	Cdromaneio INT,
	Cdrota INT,
	Incoletaentrega INT,
	InSituacao INT,
	NrColeta INT,
	NrManifesto VARCHAR(20),
	Nrseqcontrole INT
);

CREATE TABLE GTCMANHI (
	CdHistorico INT,
	DtLancamento DATETIME,
	HrLancamento DATETIME,
	NrManifesto VARCHAR(20)
);

CREATE TABLE GTCMVEDG (
	CdEmpresa INT,
	CdSequencia INT,
	DsArquivo VARBINARY,
	DsNomeArquivo VARCHAR(255),
	DsTipoArquivo VARCHAR(255),
	NrSeqControle INT
);

CREATE TABLE GTCNATUR (
	CdNatureza INT,
	DsNatureza VARCHAR(255)
);

CREATE TABLE GTCNF (
	CdConsignatario VARCHAR(60),
	CdDestinatario VARCHAR(60),
	CdEspecie INT,
	CdMotorista VARCHAR(60),
	CdNatureza INT,
	CdOperacaoFiscal INT,
	CdPlanta INT,
	Cdremetente VARCHAR(60),
	CdRota INT,
	CdTpTransporte INT,
	DsEndereco VARCHAR(255),
	DsMarca VARCHAR(255),
	DtEmissao DATETIME,
	NrCepEntrega INT,
	NrIdentificacaoCargaBeta VARCHAR(60),
	NrManifesto VARCHAR(20),
	NrNotaFiscal INT,
	NrPlaca VARCHAR(60),
	NrPlacaCarreta VARCHAR(60),
	NrSeqControle INT,
	NrSerie VARCHAR(60),
	NrTransporte VARCHAR(60),
	QtMetrosCubicos FLOAT,
	QtPeso FLOAT,
	QtPesoCubado FLOAT,
	QtVolume FLOAT,
	VlBaseCalcNf FLOAT,
	VlNotaFiscal FLOAT,
	NrCepColeta INT,
	NrIdentificacaoCarga INT,
	DtDigitacao DATETIME
);

CREATE TABLE GTCNFCON (
	CdEmpresa INT,
	Cdinscricao VARCHAR(60),
	NrColeta INT,
	NrManifesto VARCHAR(20),
	NrNotaFiscal INT,
	Nrseqcontrole INT,
	Nrserie VARCHAR(60)
);

CREATE TABLE GTCNFPED (
	CdRemetente VARCHAR(60),
	NrNotaFiscal INT,
	NrPedido VARCHAR(60),
	NrSerie VARCHAR(60)
);

CREATE TABLE GTCRED (
	CdRedespacho VARCHAR(60),
	DsRedespacho VARCHAR(255)
);

CREATE TABLE GTCSITCG (
	CdSituacaoCarga INT,
	DsApelido VARCHAR(255),
	DsSituacaoCarga VARCHAR(255)
);

CREATE TABLE GTCTPCAR (
	CdEspecie INT,
	DsEspecie VARCHAR(255)
);

CREATE TABLE SISCFG (
	NrQtTabelasTemp INT
);

CREATE TABLE SISCLIPL (
	CdInscricao VARCHAR(60),
	CdPlanta INT,
	DsPlanta VARCHAR(255)
);

CREATE TABLE SISEMPCE (
	CdEmpresa INT,
	DsDirProdCTeCert VARCHAR(255),
	DsDirProdCTePDF VARCHAR(255),
	DsURLCTePDFEnvEmail VARCHAR(255),
	DsDirProdCTePDFEnv VARCHAR(255),
	InVersaoAtual INT
);

CREATE TABLE SISLOCVE (
	Cdsequencia INT,
	DsLatitude VARCHAR(255),
	DsLocalizacao VARCHAR(255),
	DsLongitude VARCHAR(255),
	DtAtualizacao DATETIME,
	DtRecepcao DATETIME,
	HrAtualizacao DATETIME,
	HrRecepcao DATETIME,
	InSituacaoVeiculo INT,
	NrPlaca VARCHAR(60)
);

CREATE TABLE SISROTA (
	Id INT,
	CdRota INT,
	DsRota VARCHAR(60),
	DsApelido VARCHAR(30),
	CdEmpresaDestino INT
);

CREATE TABLE WEBCFG (
	InImprSacadorFat INT,
	DsDirArqCTRBRPA VARCHAR(255),
	InExigeNrPedidoColet INT,
	InTpDsCliente INT,
	DsWebServiceSimulaFrete VARCHAR(255),
	CdScpEtiqueta INT,
	CdTpTranspPadFrete INT,
	CdTpVeicPadFrete INT,
	InPermAltEmpEmiFrete INT,
	InPermDownloadDoctosEntrConNf INT
);

CREATE TABLE GTCVEIDP (
	NrPlaca VARCHAR(60),
	NrIdWap VARCHAR(60)
);

CREATE TABLE SISLOCID (
	NrPlaca VARCHAR(60),
	NrAutoTrac VARCHAR(60)
);

CREATE TABLE EXPCFG2 (
	InTipoMascaraManif INT
);

CREATE TABLE GTCFAT (
	CdEmpresa INT,
	CdFatura INT,
	InSituacao INT,
	CdParcela INT,
	DtEmissao DATETIME,
	CdInscricao VARCHAR(20),
	CdCondicaoVencto INT,
	CdEspecieDocumento INT,
	CdMoeda INT,
	VlTotal FLOAT,
	VlDesconto FLOAT,
	VlEstorno FLOAT,
	VlDescontoICMS FLOAT,
	VlAcrescimo FLOAT,
	DtHrVisualFatWeb DATETIME
);

CREATE TABLE EXPCFGCN (
	CdOcorArmazDepDestin INT
);

CREATE TABLE GTCNFENT (
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	CdSequencia INT,
	CdEmpresa INT,
	NrSeqControle INT,
	DtMovimento DATETIME,
	HrMovimento DATETIME,
	CdHistorico INT,
	DtDigitacao DATETIME,
	DsUsuario VARCHAR(30),
	DtCadastro DATETIME,
	DtAgendamento DATETIME,
	CdAgencia INT
);

CREATE TABLE SISCLING (
	CdInscricao VARCHAR(20),
	InPedeDadosNFEntPortal INT,
	QtDiasLimSemCustoDep INT,
	InMercArmDepFilDest INT
);

CREATE TABLE SISCONTA (
	CdInscricao VARCHAR(20),
	DsContato VARCHAR(60),
	DsEmail VARCHAR(100),
	InRespEDI INT,
	CdContato INT
);

CREATE TABLE SISNRCAL (
	CdNrCalendario INT,
	FgDomingo INT,
	FgSegunda INT,
	FgTerca INT,
	FgQuarta INT,
	FgQuinta INT,
	FgSexta INT,
	FgSabado INT
);

CREATE TABLE SISCALEN (
	CdNrCalendario INT,
	DtCalendario DATETIME,
	InUtilNaoUtil INT
);

CREATE TABLE ESP35304 (
	CdEmpresa INT,
	QtMaxPesoAgendDia INT,
	DsMsgAgendExcedidos VARCHAR(200)
);

CREATE TABLE ESP35305 (
	CdPerfil INT,
	InPermAltLocalEntrAgend INT,
	DsMsgPadAcessoAgendEntr VARCHAR(200)
);

CREATE TABLE EDINFS (
	CdLote INT,
	CdInscricao VARCHAR(20),
	DsUsuario VARCHAR(30),
	DtGeracaoArquivo DATETIME,
	HrGeracaoArquivo DATETIME,
	DtImportacao DATETIME
);

CREATE TABLE EDINFSIT (
	CdLote INT,
	CdSequencia INT,
	CdRemetente VARCHAR(20),
	CdDestinatario VARCHAR(20),
	CdConsignatario VARCHAR(20),
	NrSerieNF VARCHAR(5),
	NrNotaFiscal INT,
	DtEmissaoNF DATETIME,
	InTipoPagto INT,
	VlMercadoria DECIMAL(15,2),
	VlCalculoNF DECIMAL(15,2),
	QtPeso DECIMAL(15,3),
	QtVolumes DECIMAL(15,3),
	CdEspecie INT,
	CdNatureza INT,
	InTipoTransporte INT,
	QtMetrosCubicos DECIMAL(15,3),
	InTipoCarga INT,
	QtPesoCubado DECIMAL(15,3),
	CdOperacaoFiscal INT,
	NrCepEntrega INT,
	DsLocalEntrega VARCHAR(100),
	DtEntregaProgramada DATETIME,
	DtEntrada DATETIME,
	HrEntrada DATETIME,
	NrPedido VARCHAR(30),
	DsObservacao VARCHAR(200),
	NrMarca VARCHAR(50),
	NrIdentificacaoCarga INT,
	NrIdentificacaoCargaBeta VARCHAR(30)
);

CREATE TABLE EXPLOTNF (
	CdEmpresaEmitente INT,
	CdLote INT,
	CdSequencia INT,
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	NrIdentificacaoCarga INT,
	NrIdentificacaoCargaBeta VARCHAR(30),
	DsMarca VARCHAR(50),
	NrTransporte VARCHAR(20)
);

CREATE TABLE EXPLOTCN (
	CdEmpresaEmitente INT,
	CdLote INT,
	CdSequencia INT,
	CdRemetente VARCHAR(20),
	CdDestinatario VARCHAR(20),
	CdEmpresaDestino INT,
	CdNatureza INT,
	CdPercurso INT,
	QtPeso DECIMAL(15,3),
	QtVolume INT,
	DtEmissao DATETIME,
	DtDigitacao DATETIME,
	HrDigitacao DATETIME,
	InTipoEmissao INT,
	InConhecimento INT,
	NrCepEntrega INT,
	NrCepColeta INT,
	DsLocalEntrega VARCHAR(100)
);

CREATE TABLE SISETIQ (
	CdEtiqueta INT,
	DsScpLayoutImp VARCHAR(4000),
	DsScpCargaImagem VARCHAR(4000)
);

CREATE TABLE GTCETQVL (
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	NrVolume INT,
	InImpresso INT
);

CREATE TABLE CODPALIT (
	CdPalet INT,
	CdInscricao VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT
);

CREATE TABLE CODREIMP (
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	NrVolumeIni INT,
	NrVolumeFim INT
);

CREATE TABLE SISUSUFU (
	DsApelido VARCHAR(30),
	CdFuncionario INT,
	CdEmpresa INT,
	CdPerfil INT
);

CREATE TABLE SISINFPR (
	CdInscricao VARCHAR(20),
	CdNatureza INT,
	CdEspecie INT
);

CREATE TABLE GTCTRANS (
	CdTransporte INT,
	DsTransporte VARCHAR(60)
);

CREATE TABLE SISTPVEI (
	CdTpVeiculo INT,
	DsTpVeiculo VARCHAR(60)
);

CREATE TABLE SISEMPCN (
	CdEmpresa INT,
	CdTpDoctoFiscal INT
);

CREATE TABLE SISDEP (
	CdDepartamento INT,
	DsDepartamento VARCHAR(60)
);

CREATE TABLE ESP27511 (
	DsEndServidorComprovanteEntr VARCHAR(255)
);

CREATE TABLE CMPCFG (
	InAprovacaoEletronica INT,
	InObrigaInfTransOC INT,
	InTipoAutorizacaoOrc INT,
	InAutRequisicao INT,
	InEmailUltimaAprov INT
);

CREATE TABLE SISVEICU (
	CdVeiculo INT,
	NrPlaca VARCHAR(10)
);

CREATE TABLE SISPOS (
	NrTelefone VARCHAR(20),
	DtAtualizacao DATETIME,
	QtLatitude VARCHAR(20),
	QtLongitude VARCHAR(20)
);

CREATE TABLE SISPOSMC (
	NrTelefone VARCHAR(20),
	DtGravacao DATETIME,
	InTipoMacro INT
);

CREATE TABLE TRACKL (
	NrCheckList INT,
	DsPlacaVeiculo VARCHAR(10),
	DtEmissao DATETIME
);

CREATE TABLE TRACKLVE (
	NrCheckList INT,
	CdCheckList INT,
	CdGrupo INT,
	CdItem INT,
	CdResposta INT
);

CREATE TABLE TRACHKGR (
	CdCheckList INT,
	CdGrupo INT,
	DsGrupo VARCHAR(60)
);

CREATE TABLE TRACHKIT (
	CdCheckList INT,
	CdGrupo INT,
	CdItem INT,
	DsItem VARCHAR(60)
);

CREATE TABLE TRACHKRE (
	CdCheckList INT,
	CdGrupo INT,
	CdItem INT,
	CdResposta INT,
	DsResposta VARCHAR(60)
);

CREATE TABLE GTCCRT (
	NrCrt VARCHAR(20),
	InTipoCrt INT,
	CdSequencia INT,
	DtEmissao DATETIME,
	DsInstrucaoEmbarque VARCHAR(60),
	CdRemetente VARCHAR(20),
	CdDestinatario VARCHAR(20),
	CdRota INT,
	DsCidadeRemetente VARCHAR(60),
	DsLocalEntrega VARCHAR(100),
	DsLocalResp VARCHAR(100),
	NrFaturaComercial VARCHAR(20)
);

CREATE TABLE GTCCRTMV (
	NrCrt VARCHAR(20),
	InTipoCrt INT,
	CdSequenciaCrt INT,
	CdOcorrencia INT,
	DtMovimento DATETIME,
	HrMovimento DATETIME,
	DtAgendamento DATETIME,
	DtCadastro DATETIME
);

CREATE TABLE GTCCRTMT (
	NrCrt VARCHAR(20),
	InTipoCrt INT,
	CdSequenciaCrt INT,
	CdMotorista VARCHAR(20),
	DsPlacaVeiculo VARCHAR(10),
	DtEmbarque DATETIME
);

-- Purchasing
CREATE TABLE CMPORC (
	CdEmpresa INT,
	CdOrcamento INT,
	CdComprador INT,
	InAprovacao INT
);

CREATE TABLE CMPORCIT (
	CdEmpresa INT,
	CdOrcamento INT,
	CdItem INT,
	QtItem INT,
	CdUnidadeMedida VARCHAR(10),
	DsMarca VARCHAR(100),
	DsCompItem VARCHAR(500),
	CdEmpresaOrd INT,
	NrCompra INT
);

CREATE TABLE CMPMATER (
	CdEmpresa INT,
	CdOrcamento INT,
	CdInscricao VARCHAR(20),
	CdItem INT,
	QtOrcada INT,
	QtCotada INT,
	VlCotado FLOAT,
	VlTotal FLOAT,
	DsMarca VARCHAR(100),
	VlIpi FLOAT,
	VlDesctoNegociado FLOAT,
	InAprovacao INT,
	CdMotivo INT,
	DsComplMotivo VARCHAR(500),
	CdTransacaoRecbto INT
);

CREATE TABLE CMPFORN (
	CdEmpresa INT,
	CdOrcamento INT,
	CdInscricao VARCHAR(20),
	CdContato INT,
	CdCondicaoVencto INT,
	InTipoFrete INT,
	DtPrazoEntrega DATETIME
);

CREATE TABLE CMPDOB (
	CdInscricao VARCHAR(20),
	CdItem INT,
	CdDesconto INT,
	CdComprador INT,
	VlDesconto FLOAT,
	DtMovimento DATETIME,
	CdEmpresaOrc INT,
	CdOrcamento INT,
	DtInclusao DATETIME,
	DsUsuarioInc VARCHAR(30)
);

CREATE TABLE CMPITENS (
	CdItem INT,
	DsItem VARCHAR(100),
	DsApelido VARCHAR(30),
	CdUnidadeMedida VARCHAR(10),
	CdTipoItem INT
);

CREATE TABLE CMPTPITM (
	CdTipoItem INT,
	DsTipoItem VARCHAR(100)
);

CREATE TABLE GFVITEFT (
	CdItem INT,
	ImFoto BLOB
);

CREATE TABLE CMPORCAP (
	CdEmpresa INT,
	CdOrcamento INT,
	CdInscricao VARCHAR(20),
	CdItem INT,
	CdSequencia INT,
	DtMovimento DATETIME,
	DsUsuarioOrigem VARCHAR(30),
	CdPerfilDestino INT,
	InSituacao INT,
	InVisualizada INT,
	DsUsuarioSit VARCHAR(30)
);

CREATE TABLE CMPMEO (
	CdMotivo INT,
	DsMotivo VARCHAR(100),
	DsApelido VARCHAR(30)
);

CREATE TABLE CMPTRANS (
	CdTransacao INT,
	DsTransacao VARCHAR(100)
);

CREATE TABLE CMPREQ (
	CdEmpresa INT,
	NrRequisicao INT,
	DtRequisicao DATETIME,
	HrRequisicao DATETIME,
	FgBaixa INT,
	DsObservacao VARCHAR(2000),
	InPrioridade INT,
	DtNecessarioPara DATETIME,
	InSitAutorizacao INT,
	CdComprador INT,
	CdDepartamento INT,
	DtAutorizacao DATETIME,
	DsUsuarioAut VARCHAR(30),
	CdRequisitante INT
);

CREATE TABLE CMPREQIT (
	CdEmpresa INT,
	NrRequisicao INT,
	CdItem INT,
	QtItem FLOAT,
	CdUnidadeMedida VARCHAR(10),
	VlUnitario FLOAT,
	CdUniMedConversao VARCHAR(10),
	DsCompItem VARCHAR(500),
	InAprovacao INT,
	CdEmpresaOrd INT,
	CdOrcamento INT
);

CREATE TABLE CMPREQAP (
	CdEmpresa INT,
	NrRequisicao INT,
	CdItem INT,
	CdSequencia INT,
	DtMovimento DATETIME,
	DsUsuarioOrigem VARCHAR(30),
	CdPerfilDestino INT,
	InSituacao INT,
	DsUsuarioSit VARCHAR(30),
	DtAprovacao DATETIME
);

CREATE TABLE CMPREQOR (
	CdEmpresa INT,
	NrRequisicao INT,
	CdEmpresaOrc INT,
	CdOrcamento INT
);

CREATE TABLE CMPORD (
	CdEmpresa INT,
	NrCompra INT,
	InOrcamento INT,
	CdComprador INT,
	CdFilialOrcada INT,
	CdOrcamento INT,
	CdInscricao VARCHAR(20),
	DtEmissao DATETIME,
	DsLocalEntrega VARCHAR(200),
	VlPercDesconto FLOAT,
	DtEntrega DATETIME,
	DsMotivo VARCHAR(200),
	DsObservacao VARCHAR(2000),
	DtAutorizacao DATETIME,
	InAPagarPago INT,
	CdCondicaoVencto INT,
	DsUsuarioAut VARCHAR(30),
	DsSenhaAut VARCHAR(50)
);

CREATE TABLE CMPORDIT (
	CdEmpresa INT,
	NrCompra INT,
	CdItem INT,
	QtItem FLOAT,
	CdUnidadeMedida VARCHAR(10),
	CdUniMedConversao VARCHAR(10),
	VlUnitario FLOAT,
	VlTotal FLOAT,
	VlIpi FLOAT,
	VlDesctoNegociado FLOAT,
	DsMarca VARCHAR(100)
);

CREATE TABLE SISCVENC (
	CdCondicaoVencto INT,
	DsCondicaoVencto VARCHAR(100)
);

CREATE TABLE EXPPERFI (
	CdPerfil INT,
	DsPerfil VARCHAR(100)
);

CREATE TABLE SISPERGFV (
	CdPerfil INT,
	VlMensalAprovReq FLOAT,
	InPermGerarOrcamento INT,
	CdPerfilSuperior INT
);

CREATE TABLE SISPERAO (
	CdPerfil INT,
	CdTipoItem INT,
	VlLimite FLOAT,
	QtAprovacao INT
);

CREATE TABLE SISPERAR (
	CdPerfil INT,
	CdTipoItem INT,
	CdDepartamento INT,
	VlLimite FLOAT,
	QtAprovacao INT,
	CdPerfilSuperiorReq INT
);

CREATE TABLE SISCLIFA (
	CdInscricao VARCHAR(20),
	CdGrupoCliente INT,
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	NrCep VARCHAR(10),
	NrCGCCPF VARCHAR(20),
	NrInscricaoEstadual VARCHAR(20),
	CdRamoAtividade INT,
	CdConceitoCliente INT,
	InTipoDesconto INT,
	VlPErcDesconto FLOAT
);

CREATE TABLE CCECOLETDS (
	CdEmpresa INT,
	NrColeta INT,
	CdSequencia INT,
	CdDestinatario VARCHAR(20),
	CdEmpresaDestino INT,
	QtVolumes INT,
	QtPeso DECIMAL(15,3),
	InEmbarqueUrgente INT,
	NrCepRegiaoDestin VARCHAR(10)
);

CREATE TABLE CCECOLPE (
	CdEmpresa INT,
	NrColeta INT,
	CdSequencia INT,
	NrIdentColeta VARCHAR(30),
	NrPedido VARCHAR(30),
	CdRemetente VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	QtColPrevista INT,
	QtColRealizada INT
);

CREATE TABLE GTCNFCOL (
	CdInscricao VARCHAR(20),
	NrSerie VARCHAR(5),
	NrNotaFiscal INT,
	CdColeta INT,
	CdDestinatario VARCHAR(20),
	DtEmissao DATETIME,
	CdNatureza INT,
	CdEspecie INT,
	CdEmpresa INT,
	VlNotaFiscal DECIMAL(15,2),
	QtPeso DECIMAL(15,3)
);

CREATE TABLE CCESITCL (
	CdEmpresa INT,
	NrColeta INT,
	DtColeta DATETIME,
	HrColeta DATETIME,
	CdSituacao INT,
	DsObservacao VARCHAR(400),
	DtColetaFinal DATETIME,
	HrColetaFinal DATETIME,
	DtDigitacao DATETIME
);

CREATE TABLE CCEHISTO (
	CdHistorico INT,
	DsHistorico VARCHAR(100),
	DsApelido VARCHAR(30),
	FgColetaBaixada INT,
	FgConsideraInef INT,
	InCalcComissaoSit INT,
	VlPercComissaoSit DECIMAL(9,2),
	InBaixaWAP INT,
	DsApelidoWap VARCHAR(30)
);

CREATE TABLE CCEEMBAR (
	CdInscricao VARCHAR(20),
	DsNome VARCHAR(100),
	NrTelefone VARCHAR(20),
	NrCep VARCHAR(10),
	DsEndereco VARCHAR(100),
	DsBairro VARCHAR(50),
	DsProximidade VARCHAR(50),
	HrLimite DATETIME,
	CdNatureza INT,
	CdEspecie INT,
	InFrete INT,
	CdEmpresa INT
);

CREATE TABLE ESP34002 (
	CdEmpresa INT,
	NrColeta INT,
	CdPlanta INT,
	CdCentroCusto INT,
	CdMotivoColetaExtra INT,
	CdTpVeiculo INT
);

CREATE TABLE ESP34003 (
	CdCentroCusto INT,
	DsCentroCusto VARCHAR(50)
);

CREATE TABLE ESP34004 (
	CdMotivoColetaExtra INT,
	DsMotivoColetaExtra VARCHAR(50)
);

CREATE TABLE COMCFGCL (
	CdRamoAtividadePF INT,
	CdRamoAtividadePJ INT,
	InClaFiscalPF INT,
	InClaFisPJSemInscEst INT
);

CREATE TABLE SISGRUPO (
	CdGrupoCliente INT,
	DsGrupoCliente VARCHAR(100)
);

CREATE TABLE GTCESPEC (
	CdInscricao VARCHAR(20),
	VlLimiteCredito FLOAT
);

CREATE TABLE SISCONCE (
	CdConceito INT,
	FgBloqueiaCredito INT,
	InBloqCredVista INT,
	InBloqCredCortesia INT
);

CREATE TABLE GFATITU (
	InPagarReceber INT,
	CdFilial INT,
	NrFatura INT,
	CdParcela INT,
	CdTitulo VARCHAR(20),
	CdInscricao VARCHAR(20),
	CdPortador INT,
	CdEspecieDocumento INT,
	CdSituacao INT,
	InSituacao INT,
	DtEmissao DATETIME,
	DtVencimento DATETIME,
	DtPagto DATETIME,
	DtCancelamento DATETIME,
	VlOriginal FLOAT,
	VlSaldo FLOAT,
	DsCodigoBarras VARCHAR(60),
	NrRegistroBanco VARCHAR(20),
	DsRegistroBanco VARCHAR(5)
);

CREATE TABLE GFASITUA (
	CdSituacao INT,
	DsSituacao VARCHAR(50)
);

CREATE TABLE SISMOEDA (
	CdMoeda INT,
	DsMoeda VARCHAR(50)
);

CREATE TABLE SISBANCO (
	CdBanco INT,
	DsBanco VARCHAR(100)
);

CREATE TABLE SISPORTA (
	CdPortador INT,
	DsPortador VARCHAR(100),
	CdBanco INT
);

CREATE TABLE SISPORBC (
	CdPortador INT,
	CdPortadorCorresp INT
);

CREATE TABLE SISCONVE (
	CdPortador INT,
	CdConvenio INT,
	InTipoConvenio VARCHAR(5),
	CdCedente INT,
	DsDigitoCedente VARCHAR(5),
	CdAgenciaCedente INT,
	DsDigitoAgencia VARCHAR(5),
	CdCarteira INT,
	CdVariacaoCarteira VARCHAR(10),
	DsCarteiraBloq VARCHAR(10),
	DsAceiteBloq VARCHAR(5),
	DsEspecieBloq VARCHAR(10),
	NrPosto INT,
	CdOperacao INT,
	NrRadical INT,
	NrMatricula INT
);

CREATE TABLE SISPORCF (
	CdPortador INT,
	DsInstrucoes VARCHAR(1000),
	VlMoraMes FLOAT,
	QtDiasInstrucao1 INT
);

CREATE TABLE GFAESDOC (
	CdEspecieDocumento INT,
	DsEspecieDocumento VARCHAR(50),
	DsApelido VARCHAR(10)
);

CREATE TABLE SISCLIIN (
	CdInscricao VARCHAR(20),
	CdBanco INT,
	CdInstrucao1 INT,
	CdInstrucao2 INT
);

CREATE TABLE SISINSTR (
	CdInstrucao INT,
	DsInstrucao VARCHAR(200)
);

CREATE TABLE SISAGECP (
	CdBanco INT,
	CdAgencia INT,
	NrCepInicial VARCHAR(10),
	NrCepFinal VARCHAR(10)
);

CREATE TABLE SISAGENC (
	CdBanco INT,
	CdAgencia INT,
	DsAgencia VARCHAR(100)
);

CREATE TABLE FTRCFTMV (
	CdEmpresa INT,
	CdCartaFrete INT,
	CdEvento INT,
	VlEvento FLOAT
);

CREATE TABLE FTREVENT (
	CdEvento INT,
	InTipoEvento INT,
	InFreteMotorista INT,
	InTestarFrete INT
);

CREATE TABLE FTRCFG (
	CdEventoFrete INT,
	CdEventoPedagio INT,
	CdEventoAdto INT,
	CdEventoAdtoPedagio INT,
	CdEventoIRRF INT,
	CdEventoINSS INT,
	CdEventoSestSenat INT
);

CREATE TABLE GFAFATCF (
	CdEmpresaCF INT,
	CdCartaFrete INT,
	NrFatura INT,
	CdInscricao VARCHAR(20)
);
