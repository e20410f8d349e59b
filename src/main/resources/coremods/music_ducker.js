// Hands every LocatableSound.func_147653_e() result to MusicDucker.volume(value, this), so background music ducks
// under boss music.
var Opcodes = Java.type('org.objectweb.asm.Opcodes');
var VarInsnNode = Java.type('org.objectweb.asm.tree.VarInsnNode');
var MethodInsnNode = Java.type('org.objectweb.asm.tree.MethodInsnNode');

function initializeCoreMod() {
    return {
        'music_ducker_volume': {
            'target': {
                'type': 'METHOD',
                'class': 'net.minecraft.client.audio.LocatableSound',
                'methodName': 'func_147653_e',
                'methodDesc': '()F'
            },
            'transformer': function (method) {
                var insns = method.instructions.toArray();
                for (var i = 0; i < insns.length; i++) {
                    if (insns[i].getOpcode() === Opcodes.FRETURN) {
                        method.instructions.insertBefore(insns[i], new VarInsnNode(Opcodes.ALOAD, 0));
                        method.instructions.insertBefore(insns[i], new MethodInsnNode(Opcodes.INVOKESTATIC,
                            'moe/ixrofen/bossmusic/MusicDucker', 'volume',
                            '(FLnet/minecraft/client/audio/LocatableSound;)F', false));
                    }
                }
                return method;
            }
        }
    };
}
