/*
 * Wraps a native profile manager handle: each method passes that handle, with a name or a
 * profile's handle, to a native call and wraps any returned profile handle in a SipProfileImpl.
 */
package com.valsaza.voip.sipenginev2.impl;

import com.valsaza.voip.sipenginev2.SipProfile;
import com.valsaza.voip.sipenginev2.SipProfileManager;

public class SipProfileManagerImpl implements SipProfileManager{

    private long nativePtr=0;

    public SipProfileManagerImpl(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    @Override
    public SipProfile createSipProfile(String name){
        long profilePtr = CreateSipProfile(nativePtr,name);
        return new SipProfileImpl(profilePtr);
    }

    @Override
    public SipProfile selectSipProfile(String name){
        long profilePtr = SelectSipProfile(nativePtr, name);
        // A zero handle means no profile has that name, so null is returned.
        return profilePtr!=0?new SipProfileImpl(profilePtr):null;
    }

    @Override
    public boolean deleteSipProfile(SipProfile profile){
        // Only a SipProfileImpl can be passed; any other SipProfile type throws
        // ClassCastException.
        SipProfileImpl impl = (SipProfileImpl)profile;
        return DeleteSipProfile(nativePtr, impl.GetNativePtr());
    }

    private native long CreateSipProfile(long nativePtr, String name);
    private native boolean DeleteSipProfile(long nativePtr , long profileNativePtr);
    private native long SelectSipProfile(long nativePtr, String name);
}
