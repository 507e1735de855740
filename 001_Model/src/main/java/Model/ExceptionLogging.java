/*
 * Lazily created shared instance used by the model classes; loggExceptions prints the given
 * exception's stack trace to standard error.
 */
package Model;

public class ExceptionLogging {

    public static ExceptionLogging instance = null;

    private ExceptionLogging(){

    }

    public static ExceptionLogging getInstance(){

        if( instance == null ){
            instance = new ExceptionLogging();
        }

        return instance;
    }

     public void loggExceptions(String message, Exception ex  ){

         ex.printStackTrace();

     }
}
