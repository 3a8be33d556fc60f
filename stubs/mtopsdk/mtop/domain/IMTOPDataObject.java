// Stand-in for the MTOP SDK's request-object marker: its public fields API_NAME, VERSION,
// NEED_ECODE, NEED_SESSION and the rest (the parameters) make the request.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
