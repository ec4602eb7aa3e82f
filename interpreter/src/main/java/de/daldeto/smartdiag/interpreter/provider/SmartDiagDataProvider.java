/*
 * Supplies the ECUs of one vehicle data set and finds them by display name. setVehicleDatas must
 * run first, because mVehicleData starts null and getEcus reads it. That call points a system
 * property at the data directory, keeps the first vehicle data set found, and clears the cached
 * ECU list. Both name lookups fill that cache on first use, and getEcus refreshes it.
 */
package de.daldeto.smartdiag.interpreter.provider;

import de.daldeto.smartdiag.interpreter.ISmartDiagEcu;
import de.daldeto.smartdiag.interpreter.ISmartDiagVehicleData;
import de.daldeto.smartdiag.interpreter.SmartDiagAPI;
import de.daldeto.smartdiag.interpreter.SmartDiagConstants;

import java.util.ArrayList;
import java.util.List;

public class SmartDiagDataProvider implements ISmartDiagDataProvider
{
    private ISmartDiagVehicleData mVehicleData;
    private List<ISmartDiagEcu> mAvailableEcus;
    
    public SmartDiagDataProvider(){
    }

    @Override
    public List<ISmartDiagEcu> getEcus()
    {
        // Each call reloads the list and replaces the cache, so later name lookups search this
        // result.
        mAvailableEcus = mVehicleData.getAvailableEcus();
        return mAvailableEcus;
    }

    @Override
    public List<ISmartDiagEcu> getEcusByName(String[] pEcuNames)
    {
        List<ISmartDiagEcu> filteredEcus = new ArrayList<ISmartDiagEcu>();
        
        if (mAvailableEcus == null)
        {
            mAvailableEcus = getEcus();
        }
        
        // The result follows the order of pEcuNames and skips names with no match, while a
        // repeated name adds the same ECU again: names {"A","X","A"} over ECUs A,B give [A, A].
        for (int i = 0 ; i <  pEcuNames.length ; i++ )
        {
            for (ISmartDiagEcu iSmartDiagEcu : mAvailableEcus )
            {
                if ( pEcuNames[i].equals(iSmartDiagEcu.getDisplayName()) )
                {
                    filteredEcus.add(iSmartDiagEcu);                      
                    // Only the first ECU with a matching display name is taken for each requested
                    // name.
                    break;
                }
            }
        }
        
        return filteredEcus;
    }
    
    @Override
    public void setVehicleDatas(String pDataDirectory)
    {
        // The property is set before the API is created and queried, so it is already in place
        // when getVehicleDatas runs.
        System.setProperty(SmartDiagConstants.SMARTDIAG_VEHICLE_DIR_PROPERTY, pDataDirectory);
        SmartDiagAPI smartDiagApi = new SmartDiagAPI();
        List<ISmartDiagVehicleData> vehicleDatas = smartDiagApi.getVehicleDatas();
        // Only the first vehicle data set is kept; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        mVehicleData = vehicleDatas.get(0);
        // Dropping the cache makes the next name lookup reload ECUs from the new vehicle data.
        mAvailableEcus = null;
    }


    @Override
    public ISmartDiagVehicleData getVehicleData()
    {
        return mVehicleData;
    }



    @Override
    public ISmartDiagEcu getEcusByName(String pEcuName)
    {
        
        if (mAvailableEcus == null)
        {
            mAvailableEcus = getEcus();
        }
        
        for (ISmartDiagEcu iEcu : mAvailableEcus)
        {
            if (pEcuName.equals(iEcu.getDisplayName()))
            {
                return iEcu;
            }
        }
        // The first ECU whose display name equals pEcuName wins; null means none matched.
        return null;
    }
    
    
}
