/*
 * Defines the Binder call handleWebCommand, which sends a command name, a parameter string and a
 * callback object to another process. Stub unpacks the parcel in onTransact and passes the three
 * values to its subclass's handleWebCommand. Proxy packs the same values and transacts. The
 * callback travels as a binder and arrives as an
 * ICallbackFromMainprocessToWebviewprocessInterface, so the receiver can send results back through
 * onResult.
 */
package com.zalvelin.webmodule;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWebviewProcessToMainProcessInterface extends IInterface {
  String DESCRIPTOR = "com.zalvelin.webmodule.IWebviewProcessToMainProcessInterface";
  
  void handleWebCommand(String commandName, String jsonParams, ICallbackFromMainprocessToWebviewprocessInterface callback) throws RemoteException;
  
  public static abstract class Stub extends Binder implements IWebviewProcessToMainProcessInterface {
    public Stub() {
      attachInterface(this, "com.zalvelin.webmodule.IWebviewProcessToMainProcessInterface");
    }
    
    /**
     * Returns null for a null binder and returns a local implementation directly. Any other binder
     * is wrapped in a Proxy.
     */
    public static IWebviewProcessToMainProcessInterface asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.zalvelin.webmodule.IWebviewProcessToMainProcessInterface");
      return (iInterface != null && iInterface instanceof IWebviewProcessToMainProcessInterface) ? (IWebviewProcessToMainProcessInterface)iInterface : new Proxy(binder);
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Call codes must carry the token written by Proxy.handleWebCommand, or enforceInterface
      // throws.
      if (code >= 1 && code <= 16777215)
        data.enforceInterface("com.zalvelin.webmodule.IWebviewProcessToMainProcessInterface"); 
      if (code == 1598968902) {
        reply.writeString("com.zalvelin.webmodule.IWebviewProcessToMainProcessInterface");
        return true;
      } 
      if (code != 1)
        return super.onTransact(code, data, reply, flags); 
      // The read order mirrors the writes in Proxy: commandName, jsonParams, then the callback
      // binder.
      String commandName = data.readString();
      String jsonParams = data.readString();
      // The callback binder becomes a Proxy across processes, the local object within one process,
      // or null when a null callback was sent.
      ICallbackFromMainprocessToWebviewprocessInterface callback =
          ICallbackFromMainprocessToWebviewprocessInterface.Stub.asInterface(data.readStrongBinder());
      // The handler runs before writeNoException, so a caller using flags 0 waits until it
      // finishes.
      handleWebCommand(commandName, jsonParams, callback);
      reply.writeNoException();
      return true;
    }
    
    public static class Proxy implements IWebviewProcessToMainProcessInterface {
      public IBinder remote;
      
      public Proxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public void handleWebCommand(String commandName, String jsonParams, ICallbackFromMainprocessToWebviewprocessInterface callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.zalvelin.webmodule.IWebviewProcessToMainProcessInterface");
          data.writeString(commandName);
          data.writeString(jsonParams);
          // Only the callback's binder is written, so calls on it reach the object that owns that
          // binder, not a copy.
          data.writeStrongInterface(callback);
          this.remote.transact(1, data, reply, 0);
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
