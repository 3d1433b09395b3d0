package com.hy.multiapp.master.m_va.delegate;

import android.os.Messenger;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps call id, then name, to a Messenger. A stored null messenger makes getMessenger return null,
 * the same as for an absent entry.
 */
public class MessengerRegistry {
    private Map<Integer, Map<String,Messenger>> messengers = new HashMap<Integer, Map<String,Messenger>>();

    /**
     * Registers a messenger for a given signal id and signal name.
     * A <i>null</i> messenger is stored as is.
     * @param callID signal id
     * @param callName signal name
     * @param messenger to be stored, may be <i>null</i>
     */
    public void registerMessenger( int callID, String callName, Messenger messenger ) {

        //Check if call id is registered in map
        if (!messengers.containsKey(callID)){


            //add call id, with blank messenger map
            Map<String,Messenger> messengerMap = new HashMap<String, Messenger>();
            messengers.put(callID, messengerMap);

        }

        //Get current messenger map
        Map<String,Messenger> messengerMap = messengers.get(callID);
        //Add messenger name with messenger value to map
        messengerMap.put(callName, messenger);
        //Put back into messengers map
        messengers.put(callID, messengerMap);
    }

    /**
     * Retrieves a messenger for a given signal id and messenger name.
     * If there is no messenger for the given parameters then this method
     * will return <i>null</i>.
     * @return One of the stored messengers, <i>null</i> if not found
     */
    public Messenger getMessenger( int callID, String callName ) {
        if (messengers.containsKey(callID)){
            Map<String,Messenger> callMessengers = messengers.get(callID);
            if (callMessengers == null){
                return null;
            } else if (callMessengers.containsKey(callName)){
                return callMessengers.get(callName);
            }else {
                return null;
            }
        }
        return null;
    }

    /**
     * Removes a messenger for a given callID and callName.  If there is no messenger for
     * the given callID and callName, then this method will do nothing.
     * @param callID signal id
     * @param callName signal name
     */
    public void removeMessenger( int callID, String callName ) {
        // Only the named entry is removed. The inner map for the call id stays, even when it
        // becomes empty.
        if (messengers.containsKey(callID)){
            Map<String,Messenger> callMessengers = messengers.get(callID);
            if (callMessengers != null){
               callMessengers.remove(callName);
            }
        }
    }
}
