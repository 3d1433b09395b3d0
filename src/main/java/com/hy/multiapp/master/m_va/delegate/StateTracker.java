package com.hy.multiapp.master.m_va.delegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps boolean flags keyed first by call id and then by name, and reports every change to an
 * optional listener.
 */
public class StateTracker {


    public interface Listener {
        void onFlagSet(StateTracker tracker, int callID, String callName);
        void onFlagCleared(StateTracker tracker, int callID, String callName);
    }


    private Listener listener;


    /**
     * Inner maps are only created by setFlag and never removed, so a cleared flag stays stored as
     * false.
     */
    private Map<Integer, Map<String, Boolean>> flags = new HashMap<Integer, Map<String, Boolean>>();

    public StateTracker(Listener listener ) {
        super();

        this.listener = listener;
    }

    /**
     * Looks through all flags and returns the name of the first one that is set.
     * @return a string name or null if none set
     */
    public String findActiveName() {
        // HashMap iteration order is unspecified, so when several flags are set, which name comes
        // back is not defined.
        for ( int i: flags.keySet() ) {
            Map<String, Boolean> set =  flags.get(i);
            for ( String flagName: set.keySet() ) {
                // Values are only ever stored by setFlag from a primitive boolean, so this
                // unboxing never meets null.
                if ( set.get(flagName) ) return flagName;
            }
        }

        return null;
    }

    /**
     * Retrieves the state of a flag for a given signal id and flag name.
     * If there is no setting for the given parameters then this method
     * will return <i>false</i>; it returns <i>null</i> only if the id
     * is mapped to no flag map.
     * @see Boolean
     * @param callID
     * @param callName
     * @return The stored <i>boolean</i> value, <i>false</i> if no existing settings
     */
    public Boolean getFlag( int callID, String callName ) {
        if (flags.containsKey(callID)){
            Map<String,Boolean> mStates = flags.get(callID);

            if (mStates == null){
                return null;
            } else if (mStates.containsKey(callName)){
                return mStates.get(callName);
            }
            return false;
        }
        return false;
    }

    /**
     * Sets or unsets an active signal for a given signal id and signal name.
     * @param callID signal id
     * @param callName signal name
     * @param active <i>true</i> if signal is active, <i>false</i> otherwise
     */
    public void setFlag( int callID, String callName, boolean active ) {

        //Check if call id is registered in map
        if (!flags.containsKey(callID)){


            //add call id, with blank flag map
            Map<String,Boolean> mStates = new HashMap<String, Boolean>();
            flags.put(callID, mStates);

        }

        //Get current state of flags
        Map<String,Boolean> mStates = flags.get(callID);
        //Add flag name with boolean value to map
        mStates.put(callName, active);
        //Put back into flags map
        flags.put(callID, mStates);

        //if listener is set
        if (listener != null){
            //if active is true
            if (active){
                //set callback onFlagSet
                listener.onFlagSet(this,callID,callName);

            } else {
                //set callback onFlagCleared
                listener.onFlagCleared(this,callID,callName);
            }
        }

    }
}
