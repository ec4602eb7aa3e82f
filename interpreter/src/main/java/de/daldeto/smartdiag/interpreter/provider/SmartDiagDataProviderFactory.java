/*
 * Hands out one shared SmartDiagDataProvider, created on the first getProvider call and returned
 * on every later call.
 */
package de.daldeto.smartdiag.interpreter.provider;

public final class SmartDiagDataProviderFactory 
{
    
    private static ISmartDiagDataProvider mProvider;
    
    private SmartDiagDataProviderFactory()
    {
        
    }
    
    public static ISmartDiagDataProvider getProvider()
    {
        if ( mProvider == null )
        {
            mProvider = new SmartDiagDataProvider();
        }
        return mProvider;
    }

}
