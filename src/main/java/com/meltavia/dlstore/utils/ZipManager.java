package com.meltavia.dlstore.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipManager {
    /**
     * Extracts only entries ending in ".apk" into location, keeping their inner folders. Returns
     * true even when no entry matches, and false on any exception, which may leave some files
     * already written. The archive and each copied entry's streams are closed either way.
     */
    public static Boolean upZip(String zipFile, String location) {
        try (ZipFile zipFile2 = new ZipFile(new File(zipFile))) {
            String strDirectory = location;
            File unzipDirectory = new File(strDirectory);
            unzipDirectory.mkdir();
            //Iterate zip file and unzip the apk files
            Enumeration<? extends ZipEntry> e = zipFile2.entries();

            while(e.hasMoreElements())
            {
                ZipEntry entry = e.nextElement();
                String strpath = strDirectory + "/" + entry.getName();
                File destinationFilePath = new File(strpath);
                //skip entries that would end up outside the target directory
                if (!destinationFilePath.getCanonicalPath().startsWith(unzipDirectory.getCanonicalPath() + File.separator)) {
                    continue;
                }
                //create directories if required.
                destinationFilePath.getParentFile().mkdirs();
                //Directory entries are skipped.
                if (entry.isDirectory())
                {
                    continue;
                }else if(entry.getName().endsWith(".apk")) {
                    //Else create the file
                    int b;
                    // Copies in 2 KB chunks; read returns -1 at the end of the entry.
                    byte buffer[] = new byte[1024*2];
                    try (BufferedInputStream inputStream = new BufferedInputStream(zipFile2.getInputStream(entry));
                         FileOutputStream fos = new FileOutputStream(destinationFilePath);
                         BufferedOutputStream bos = new BufferedOutputStream(fos, 1024*2)) {
                        while ( (b = inputStream.read(buffer, 0, 1024*2)) != -1)
                        {
                            bos.write(buffer, 0, b);
                        }
                        bos.flush();
                    }
                }



            }
            return true;
        }catch (Exception e){
            return false;
        }
    }
}
