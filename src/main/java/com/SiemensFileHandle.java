/*
 * Implements the file handle on the Siemens file API with one connection opened at construction
 * for a non-empty path. Every operation except a root listing goes through that connection. After
 * close, deleteAndClose or a directory list, the connection is null, so the handle cannot be used
 * again. I/O errors are printed and swallowed, so create fails silently and the stream methods
 * return null.
 */
package com;

import com.siemens.mp.io.file.FileConnection;
import com.siemens.mp.io.file.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;

public final class SiemensFileHandle extends FileHandleBase {  
  
  private FileConnection connection;

  public SiemensFileHandle(String path) throws IOException {
    super(path);
    // An empty path means the root: no connection is opened, so only list may be called on such a
    // handle.
    if (this.path.length() > 0) {
      connection = (FileConnection)Connector.open(this.path);
    }
  }

  public final boolean exists() {
    return connection.exists();
  }
  
  public final void deleteAndClose() {
    try {
      connection.delete();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    close();
  }
  
  public final void create() {
    try {
      connection.create();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public final void close() {
    try {
      connection.close();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    // Nulling marks the handle as spent; any later call other than a root list would dereference
    // null.
    connection = null;
  }
    
  public final DataInputStream openInputStream() {
    DataInputStream dis = null;
    try {
      dis = connection.openDataInputStream();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    return dis;
  }

  public final DataOutputStream openOutputStream() {
    DataOutputStream dos = null;
    try {
      dos = connection.openDataOutputStream();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    return dos;
  }
  
  public final String[] list() {
    Vector entries = new Vector();

    Enumeration items = null;

    // A root handle enumerates the registered filesystem roots instead of a directory.
    if (this.path.length() == 0) {
      items = FileSystemRegistry.listRoots();
      while (items.hasMoreElements()) {
        entries.addElement(items.nextElement());
      }
    }
    else {
      try {
        items = connection.list();
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
      // items stays null if list() threw, and the listing then comes back empty.
      while (items != null && items.hasMoreElements()) {
        entries.addElement(items.nextElement());
      }
      // Listing a directory consumes the connection, so the handle cannot be reused afterwards.
      close();
    }

    // Copies the Vector into an array, casting each entry to String.
    String[] result = new String[entries.size()];
    for (int i = 0; i < entries.size(); i++)
    {
      result[i] = (String)entries.elementAt(i);
    }

    return result;
  }  
  
}
