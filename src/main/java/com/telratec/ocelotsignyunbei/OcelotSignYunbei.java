package com.telratec.ocelotsignyunbei;

import net.minecraftforge.fml.common.Mod;

/** 模组入口：界面改动全部由 Mixin 完成 */
@Mod("ocelotsignyunbei")
public class OcelotSignYunbei {
}
