package com.ralnetix.android.agentlib;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.persistence.IABTResultReceiver;
import com.ralnetix.android.persistence.MethodReturnValue;
import com.ralnetix.android.persistence.MethodSpec;
import com.ralnetix.android.pshelper.CommonPSHelper;

final class InstallResultReceiver extends IABTResultReceiver.Stub {
    final ManageApsAgent agent;

    InstallResultReceiver(ManageApsAgent manageApsAgent) {
        super();
        agent = manageApsAgent;
    }

    @Override
    public final void onInvokeResult(MethodSpec spec, MethodReturnValue result, boolean success, String errorMsg) {

    }

    @Override
    public final void onOperationResult(int operationId, boolean success, String packageName,
                                  String errorMsg) {
        if (operationId == 1) {
            LogUtilCommon.getInstance().log(3, "Agent.installResult: Package " +
                    packageName + " installed = " + success +
                    " error message = " + errorMsg +
                    " m_nrOfInstallCommand=" + agent.installCommandCount);
            --agent.installCommandCount;

            if (agent.installCommandCount == 0 && agent.clearedVerifyApps) {
                CommonPSHelper.getInstance(CTMobileApplication.getInstance()).setVerifyAppsOnDevice(CTMobileApplication.getInstance(),  1);
                agent.clearedVerifyApps = false;
                agent.saveSettings();
            }
        } else if (operationId == 2) {
            LogUtilCommon.getInstance().log(3, "Installer.UNinstallResult: Package " +
                    packageName + " installed = " + success +
                    " error message = " + errorMsg);
        }
    }
}
