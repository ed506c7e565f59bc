// Stand-in for the QQ SDK's UserInfo (sign-in service, not rebuilt): QQLinkSDK only holds a field of
// this type.
package com.tencent.connect;

public class UserInfo {
}
