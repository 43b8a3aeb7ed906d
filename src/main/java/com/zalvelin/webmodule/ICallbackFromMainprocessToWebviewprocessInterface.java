/*
 * Defines a Binder interface with one call, onResult, which carries a command string and a result
 * string between processes. Stub is the receiving side: a subclass implements onResult, and
 * onTransact unpacks each incoming parcel and calls it. Proxy is the calling side: it packs the
 * two strings into a parcel and sends them through the remote binder. Both sides must use the same
 * interface token, the same transaction code 1 and the same string order.
 */
package com.zalvelin.webmodule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackFromMainprocessToWebviewprocessInterface extends IInterface {
  String DESCRIPTOR = "com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface";
  
  void onResult(String webCommand, String resultData) throws RemoteException;
  
  public static abstract class Stub extends Binder implements ICallbackFromMainprocessToWebviewprocessInterface {
    public Stub() {
      attachInterface(this, "com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface");
    }
    
    /**
     * Returns null for a null binder. A local object implementing this interface is returned
     * directly, so calls skip parceling. Any other binder is wrapped in a Proxy.
     */
    public static ICallbackFromMainprocessToWebviewprocessInterface asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface");
      return (iInterface != null && iInterface instanceof ICallbackFromMainprocessToWebviewprocessInterface) ? (ICallbackFromMainprocessToWebviewprocessInterface)iInterface : new Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes in the range from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION must carry the
      // token written by Proxy, or enforceInterface throws.
      if (code >= 1 && code <= 16777215)
        data.enforceInterface("com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface"); 
      // INTERFACE_TRANSACTION answers a descriptor query and returns before any call is
      // dispatched.
      if (code == 1598968902) {
        reply.writeString("com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface");
        return true;
      } 
      if (code != 1)
        return super.onTransact(code, data, reply, flags); 
      // The read order must match the writes in Proxy.onResult: webCommand first, then resultData.
      String webCommand = data.readString();
      String resultData = data.readString();
      onResult(webCommand, resultData);
      reply.writeNoException();
      return true;
    }
    
    public static class Proxy implements ICallbackFromMainprocessToWebviewprocessInterface {
      public IBinder remote;
      
      public Proxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public void onResult(String webCommand, String resultData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zalvelin.webmodule.ICallbackFromMainprocessToWebviewprocessInterface");
          data.writeString(webCommand);
          data.writeString(resultData);
          // Flags 0 makes the call synchronous, so it blocks until the receiving onTransact
          // returns.
          this.remote.transact(1, data, reply, 0);
          // Rethrows an exception that the receiving side wrote into the reply.
          reply.readException();
          return;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
