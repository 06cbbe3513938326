/*
 * Static file helpers: reading a file name's extension, finding a file in a directory by part of
 * its name, and zipping a list of files into an archive named after the current time. A caller can
 * build a List<File> with repeated localizaArquivo calls, each adding at most one match, and then
 * pass that list to compactar, which reads it in order. Both methods report problems on standard
 * output and signal failure through their return value rather than through checked exceptions.
 */
package com.alvoro.portal.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class stUtil {
    public stUtil() {
    }

    /**
     * Takes the text after the last dot, so "arq.tar.gz" gives "gz", "nome." gives "" and a
     * leading-dot name such as ".cfg" gives "cfg"; null input returns null instead of throwing.
     */
    public static String getFileExtension(String filename) {
        if (filename == null) return null;

        // lastIndexOf returns -1 when there is no dot, so adding 1 turns that case into 0, which
        // the next line maps to "" (for example "leia" gives "").
        int extensionPos = filename.lastIndexOf(".") + 1;
        if (extensionPos == 0) return "";
        return filename.substring(extensionPos);

    }

    /**
     * Looks in dirArquivos for a file whose name contains name; if one is found it is appended to
     * l and true is returned, otherwise l is left unchanged and false is returned. Exceptions are
     * caught and printed; for instance, if dirArquivos exists but is not a directory, listFiles
     * returns null, the loop throws, and the catch yields false.
     */
    public static boolean localizaArquivo(List<File> l, File dirArquivos, String name) {
        boolean fgEncontrou = false;
        try {
            File pathname = null;
            String nm = "";
            System.out.println( "Procura: "+ dirArquivos.toString() + " " + name.toString() );
            if (dirArquivos.exists()) {
                // variavel que conterá o nome do arquivo a ser localizado
                String arqLocalizar = name;
                // definimos uma classe para filtrar os arquivos
                // que serão retornados
                FilenameFilter textFilter = new FilenameFilter() {
                    // When the searched name has no dot after its first character, the candidate's
                    // last extension is dropped before matching, so searching "relatorio" accepts
                    // "relatorio_final.pdf" through "relatorio_final"; searching "nota.xml"
                    // compares whole names instead. Matching is a substring test, not equality.
                    public boolean accept(File dir, String name) {
                        // sem extensão no nome procurado, ignoramos a extensão do arquivo
                        if (arqLocalizar.indexOf(".") <= 0 && name.indexOf(".") > 0)
                            name = name.substring(0, name.lastIndexOf("."));

                        // verificamos se corresponde com o arquivo a ser localizado
                        return name.contains(arqLocalizar);
                    }
                };

                // obtemos os nomes que foram filtrados
                File[] files = dirArquivos.listFiles(textFilter);
                // listFiles returns entries in no guaranteed order, so when several files are
                // accepted, which one is kept depends on the platform's listing. pathname is reset
                // to null for each entry that does not contain name, so after the loop it is
                // non-null only when the loop stopped on a match.
                for (File p : files) {
                    pathname = p;
                    nm = pathname.getName();
                    if (nm.contains(name)) {
                        break;
                    } else {
                        if (pathname.isHidden() == false && pathname.isDirectory() && (nm.equals(".") == false && nm.equals("..") == false)) {
                            System.out.println("Arquivo " + pathname + " não localizado em " + pathname.getPath());
                        }
                        pathname = null;
                    }
                }

                // An empty filtered array leaves pathname null, which leads to the not-found
                // message.
                if (pathname != null) {
                    l.add(pathname);
                    fgEncontrou = true;
                } else {
                    System.out.println("Arquivo " + name + " não localizado em " + dirArquivos.getPath() );
                }
            } else {
                System.out.println( "**Erro: Diretorio não encontrado: "+ dirArquivos.toString() );
            }
        } catch (SecurityException se) {
            System.out.println("Erro localizaArquivo: Sem permissao para ler pasta. " + se.toString());
            se.printStackTrace();
        } catch (Exception e) {
            System.out.println("Erro localizaArquivo. " + e.toString());
            e.printStackTrace();
        }
        return fgEncontrou;
    }

    /**
     * Writes every file in arquivosParaZip into a new ZIP inside dirSaida, named with the pattern
     * ddMMyyyyHHmmssSSS plus ".zip". It returns either "./temp/" plus that name or a readable
     * message, so callers can tell success from failure only by the text. An empty list returns a
     * message and creates no file.
     */
    public static String compactar(List<File> arquivosParaZip, String dirSaida) {
        ZipOutputStream out = null ;
        FileInputStream in = null ;
        byte[] buffer = new byte[18 * 1024] ;
        int len;
        long tempo = System.currentTimeMillis();

        // Formata a data pela formatacao passada.
        SimpleDateFormat formatoData = new SimpleDateFormat( "ddMMyyyyHHmmssSSS" );
        // Recupera o resultado da formatacao.
        String agora = formatoData.format(new Date());

        String arq = agora + ".zip" ;
        String zipFileNameOut = dirSaida + "/" + arq;

        try{
            if (arquivosParaZip.size() > 0){
                out = new ZipOutputStream( new FileOutputStream( zipFileNameOut ) ) ;
                out.setLevel(Deflater.DEFAULT_COMPRESSION);

                for (int i = 0; i < arquivosParaZip.size(); i++){
                    in = new FileInputStream(arquivosParaZip.get(i).toString());

                    File zipTemp = new File(arquivosParaZip.get(i).toString());

                    // Each entry name starts with the file's list index, so two files both named
                    // "a.txt" become "0a.txt" and "1a.txt" and do not clash as duplicate entries.
                    String prefixo = String.valueOf(i);

                    // Add ZIP entry to output stream.
                    out.putNextEntry( new ZipEntry(prefixo+zipTemp.getName()) ) ;

                    // Transfer bytes from the file to the ZIP file
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }

                    // Complete the entry
                    out.closeEntry();
                    // Closing each input inside the loop releases the file before the next one is
                    // opened; the close in the finally block matters when an exception leaves a
                    // stream open partway through.
                    in.close();

                }

                // Complete the ZIP file
                out.close() ;

                System.out.println("Tempo Compactacao : " + (System.currentTimeMillis() - tempo) + " ms") ;

                File arqZip = new File(zipFileNameOut);

                // The returned path is built from "./temp/" and the archive name, not from
                // dirSaida.
                if (arqZip.exists()) {
                    return "./temp/" + arq;
                } else {
                    return "O arquivo " + zipFileNameOut + " nao foi criado";
                }
            } else {
                return "Não foram encontrados arquivos para compactação";
            }
        }
        catch( IllegalArgumentException iae )
        {
            iae.printStackTrace();
            String Erro = "Erro: Argumento de Compactacao invalido" + iae.toString();
            System.out.println( Erro );
            return Erro;
        }
        catch( FileNotFoundException fnfe )
        {
            fnfe.printStackTrace();
            String Erro = "Erro: Arquivo para Compactacao não encontrado" + fnfe.toString();
            System.out.println( Erro );
            return Erro;
        }
        catch( IOException ioe )
        {
            ioe.printStackTrace();
            String Erro = "Erro: utils compactar " + ioe.toString();
            System.out.println( Erro );
            return Erro;
        }
        finally
        {
            // Close errors are swallowed here so they cannot replace the value already returned or
            // the exception already being handled.
            try { if (in != null) in.close(); } catch (IOException e) { }
            try { if (out != null) out.close(); } catch (IOException e) { }
        }

    }
}
