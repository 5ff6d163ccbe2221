/*
 * Stand-in for the BidMachine SDK's io.bidmachine.TargetingParams.
 */
package io.bidmachine;

import java.util.List;

public class TargetingParams {
    public List<ExternalUserId> externalUserIds;

    public void setExternalUserIds(List<ExternalUserId> ids) {
        externalUserIds = ids;
    }
}
