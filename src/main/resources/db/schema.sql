-- Tables and columns of the company's SQL Server database that the portal reads and writes.
-- Plain CREATE TABLE statements; the SQL Server stand-in runs this file on an empty database.

-- Access (J01-J04)
CREATE TABLE SISWEBUSU (
	ID INT NOT NULL PRIMARY KEY,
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
	CdPerfil INT NOT NULL PRIMARY KEY,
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
	CdPerfil INT NOT NULL PRIMARY KEY,
	InObrigaInfFilialEnt INT,
	InObrigaInfContato INT
);

CREATE TABLE EXPPERCN (
	CdPerfil INT NOT NULL PRIMARY KEY,
	QtCTRCLimiteConsulta INT
);

CREATE TABLE CCEPERFI (
	CdPerfil INT NOT NULL PRIMARY KEY,
	InTestarRegiaoCliente INT
);

CREATE TABLE SISUSUCL (
	ID INT NOT NULL,
	CdInscricao VARCHAR(20) NOT NULL
);

CREATE TABLE EXPPEREM (
	CdPerfil INT NOT NULL,
	CdEmpresa INT NOT NULL,
	InTipoRotina INT
);

CREATE TABLE SOFUSU (
	DsApelido VARCHAR(30) NOT NULL PRIMARY KEY,
	DsNome VARCHAR(100),
	InAtivo INT,
	NrSenha BIGINT
);

CREATE TABLE WEBLOG (
	CdSequencia INT NOT NULL PRIMARY KEY,
	DsLog VARCHAR(4000),
	DsUsuario VARCHAR(50),
	DtLog DATETIME,
	InRotina INT
);

-- Customers
CREATE TABLE SISCLI (
	CdInscricao VARCHAR(20) NOT NULL PRIMARY KEY,
	DsEntidade VARCHAR(100),
	DsApelido VARCHAR(50),
	DsEmail VARCHAR(100),
	DsEndereco VARCHAR(100),
	CdEmpresa INT,
	NrCep VARCHAR(10)
);

-- Scanned delivery proofs, proof protocols, eSocial monitor (J53-J55)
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
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	DtDigitalizacao DATETIME,
	DsUsuario VARCHAR(50),
	DsCaminhoArquivo VARCHAR(255),
	PRIMARY KEY (CdEmpresa, NrSeqControle)
);

CREATE TABLE CCECFG (
	InAceitaDtEntrPost INT,
	InTpEntregaRessalva INT,
	InBaixaConheManifestado INT
);

CREATE TABLE GTCCONHE (
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	InConhecimento INT,
	InManifesto VARCHAR(1),
	DtEmissao DATETIME,
	DtEntrega DATETIME,
	NrDiasEntrega INT,
	CdSituacaoCarga INT,
	CdEmpresaDestino INT,
	CdTpDoctoFiscal INT,
	NrDoctoFiscal INT
);

CREATE TABLE GTCCONIA (
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	CdEmpresaEntrega INT
);

CREATE TABLE GTCHISEN (
	CdHistoricoEntrega INT NOT NULL,
	DsHistoricoEntrega VARCHAR(100),
	InEntregue INT,
	InPermiteDtEntrPost INT,
	CdSituacaoCarga INT
);

CREATE TABLE GTCMOVEN (
	CdEmpresa INT NOT NULL,
	NrSeqControle INT NOT NULL,
	CdSequencia INT NOT NULL,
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
	CdEmpresa INT NOT NULL,
	NrBO INT NOT NULL,
	CdEmpresaConhe INT,
	NrSeqControle INT
);

CREATE TABLE CCECTRAC (
	CdEmpresa INT NOT NULL,
	NrBo INT NOT NULL,
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	CdParecer INT
);

CREATE TABLE CCEPAREC (
	CdParecer INT NOT NULL,
	InTipo INT
);

CREATE TABLE CCEROMAN (
	CdEmpresa INT NOT NULL,
	CdRota INT NOT NULL,
	CdRomaneio INT NOT NULL,
	DtRomaneio DATETIME,
	HrRomaneio DATETIME
);

CREATE TABLE CCEROMIT (
	CdEmpresa INT NOT NULL,
	CdRota INT NOT NULL,
	CdRomaneio INT NOT NULL,
	CdSequencia INT NOT NULL,
	CdEmpresaColetaEntrega INT,
	NrSeqControle INT,
	InSituacao INT,
	CdSequenciaColetaEntrega INT
);

CREATE TABLE CCECCE (
	CdEmpresa INT NOT NULL,
	CdProtocolo INT NOT NULL,
	CdEmpresaDestino INT,
	DtEmissao DATETIME,
	HrEmissao DATETIME,
	DtCadastro DATETIME,
	DsObservacao VARCHAR(1000),
	DsUsuario VARCHAR(50),
	PRIMARY KEY (CdEmpresa, CdProtocolo)
);

CREATE TABLE CCECCEIT (
	CdEmpresa INT NOT NULL,
	CdProtocolo INT NOT NULL,
	CdSequencia INT NOT NULL,
	CdEmpresaConhec INT,
	NrSeqControle INT,
	InSituacao INT,
	DtEntrega DATETIME
);

CREATE TABLE SISTDF (
	CdTpDoctoFiscal INT NOT NULL,
	DsTpDoctoFiscal VARCHAR(50)
);

CREATE TABLE SISEMPRE (
	CdEmpresa INT NOT NULL,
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
	CdGerenteFilial INT
);

CREATE TABLE SISMON (
	NrRequisicao INT NOT NULL PRIMARY KEY,
	InStatus INT,
	NrProtocolo VARCHAR(50),
	DtRequisicao DATETIME,
	DtRetorno DATETIME,
	DsUsuario VARCHAR(50)
);

CREATE TABLE SISMONES (
	NrRequisicao INT NOT NULL,
	InTpArquivo INT,
	CdEmpresa INT,
	CdFuncionario INT
);

CREATE TABLE SISMONLG (
	NrRequisicao INT NOT NULL,
	NrSequencia INT NOT NULL,
	CdOcorrencia VARCHAR(20),
	DsOcorrencia VARCHAR(1000),
	DtOcorrencia DATETIME
);

CREATE TABLE SISFUN (
	CdFuncionario INT NOT NULL,
	DsNome VARCHAR(100),
	CdMatricula INT,
	DsEmail VARCHAR(100),
	CdEmpresa INT
);

-- Deadlines, places, branches, reference lists, configuration, vehicles and CRTs (J38-J45)
CREATE TABLE SISPERC (
	CdPercurso INT NOT NULL PRIMARY KEY,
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
	CdInscricao VARCHAR(20) NOT NULL,
	CdPercurso INT NOT NULL,
	QtDiasEntrega INT
);

CREATE TABLE CCECFGEN (
	InDiasSemanaRegCalcDtPrev INT
);

CREATE TABLE SISCEP (
	CdCep INT NOT NULL PRIMARY KEY,
	NrCep INT,
	DsLogradouros VARCHAR(100),
	DsLocal VARCHAR(60),
	DsUF VARCHAR(2),
	DsBairro VARCHAR(60),
	DsTipo VARCHAR(20),
	CdRegiao INT
);

CREATE TABLE SISCEPEQ (
	CdRegiao INT NOT NULL,
	NrCepIni INT,
	NrCepFim INT
);

CREATE TABLE SISREGIA (
	CdRegiao INT NOT NULL PRIMARY KEY,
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
	CdEmpresa INT NOT NULL PRIMARY KEY,
	CdGerenteComercial INT
);

CREATE TABLE EXPTTX (
	CdTipoTaxa INT NOT NULL PRIMARY KEY,
	InTipoTaxa INT
);

CREATE TABLE EXPTAX (
	CdSequencia INT NOT NULL PRIMARY KEY,
	CdTipoTaxa INT,
	CdRegiaoColeta INT,
	CdRegiaoEntrega INT
);

CREATE TABLE EXPTAXCO (
	CdSequencia INT NOT NULL,
	VlMinimo DECIMAL(14,2)
);

-- BI charts, their permissions and the pivot cube (J50-J52)
CREATE TABLE WEBPERGR (
	CdSequencia INT NOT NULL PRIMARY KEY,
	DsUsuario VARCHAR(50),
	DsArquivoBI VARCHAR(255)
);

CREATE TABLE SIGCUB (
	CdCubo INT NOT NULL PRIMARY KEY,
	DsCubo VARCHAR(100),
	DsSQL VARCHAR(8000)
);

CREATE TABLE SIGCUBFI (
	CdCubo INT NOT NULL,
	DsCondicao VARCHAR(50),
	InCondComparacao INT,
	DsCampo VARCHAR(100),
	DsFiltro VARCHAR(255),
	InTipoCampo INT,
	InCondicao INT
);

CREATE TABLE SIGCUBIT (
	CdCubo INT NOT NULL,
	CdOrdenacao INT,
	DsCampo VARCHAR(100),
	InPosicao INT,
	InTipo INT
);
